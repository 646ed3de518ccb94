package com.honeywell.plugins.decode;

import android.content.Context;

import com.honeywell.a.c;
import com.honeywell.barcode.h;
import com.honeywell.plugins.DecodeBasePlugin;
import com.honeywell.plugins.d;

/**
 * Sends decode results through the base handling and then to each registered result listener.
 */
public class DefaultDecodePlugin extends DecodeBasePlugin {
	
    public DefaultDecodePlugin(Context ctx) {
    	super(ctx);
	}

	@Override
	protected void a(){
		super.a();
	}
	
	@Override
	protected void c(){
		super.c();
	}
	
	@Override
	protected void d() {
		super.d();
	}
	
	@Override
   protected void a(h[] result){
		try
		{
			// Exceptions from the base handling or the dispatch are caught and passed to c.e, so
			// none reach the caller.
			super.a(result);
			
		    b();
			b(result);
		} catch (Exception e) {
			c.e(e);
		}
		
	}
	
	@Override
	protected void e() {
		super.e();
	}
	
	@Override
   protected void a(byte[] data, int rotation, int id){
		super.a(data, rotation, id);
	}
	
	// Forwards the decode results to every registered result listener
	private void b(h[] result){
		
		try
		{
			f();
			// A listener that is not an a_2, or that throws, ends the loop and skips the rest.
			for (d resultListener : getResultListeners()) {
				((a_2) resultListener).onHSMDecodeResult(result);
			}
		} catch (Exception e) {
			c.e(e);
		}
	}
}
