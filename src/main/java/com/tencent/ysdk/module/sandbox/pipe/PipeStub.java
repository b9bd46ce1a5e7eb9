/*
 * Binder stub that hands each remote sendEvent straight to PipeEventDispatcher and returns its
 * result.
 */
package com.tencent.ysdk.module.sandbox.pipe;

import com.tencent.pipe.IPipeInterface;

import java.util.Map;

class PipeStub extends IPipeInterface.Stub {
	final PipeService service;

	PipeStub(PipeService service) {
		this.service = service;
	}

	public Map sendEvent(int event, Map data) {
		return PipeEventDispatcher.dispatchEvent(event, data);
	}
}
