package com.tencent.tmassistantbase.network;

public interface NetworkChangeListener {

	void onNetworkChanged();
}
