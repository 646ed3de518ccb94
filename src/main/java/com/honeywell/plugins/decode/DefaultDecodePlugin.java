package com.honeywell.plugins.decode;

import android.content.Context;

import com.honeywell.barcode.DecodeResult;
import com.honeywell.log.Logger;
import com.honeywell.plugins.DecodeBasePlugin;
import com.honeywell.plugins.ResultListener;

/**
 * Sends decode results through the base handling and then to each registered result listener.
 */
public class DefaultDecodePlugin extends DecodeBasePlugin {
	
    public DefaultDecodePlugin(Context ctx) {
    	super(ctx);
	}

	@Override
	protected void initPlugin(){
		super.initPlugin();
	}
	
	@Override
	protected void onSuspend(){
		super.onSuspend();
	}
	
	@Override
	protected void onRelease() {
		super.onRelease();
	}
	
	@Override
   protected void onDecoded(DecodeResult[] result){
		try
		{
			// Exceptions from the base handling or the dispatch are caught and passed to Logger.e, so
			// none reach the caller.
			super.onDecoded(result);
			
		    playBeep();
			notifyResultListeners(result);
		} catch (Exception e) {
			Logger.e(e);
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
   protected void onFrame(byte[] data, int width, int height){
		super.onFrame(data, width, height);
	}
	
	// Forwards the decode results to every registered result listener
	private void notifyResultListeners(DecodeResult[] result){
		
		try
		{
			notifyResultFound();
			// A listener that is not a DecodeResultListener, or that throws, ends the loop and skips the rest.
			for (ResultListener resultListener : getResultListeners()) {
				((DecodeResultListener) resultListener).onHSMDecodeResult(result);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
