/*
 * Posted to the UI thread after a successful login; it calls showAd on the listener's owning
 * AdManager.
 */
package com.tencent.ysdk.module.ad;

class ShowAdTask implements Runnable
{
	final AdManager.AdLoginListener loginListener;

	ShowAdTask(AdManager.AdLoginListener loginListener)
	{
		this.loginListener = loginListener;
	}

	@Override
	public void run() {

		loginListener.adManager.showAd();
	}
}
