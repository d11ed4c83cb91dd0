/*
 * Watchdog timer: work() queues a delayed message, each pay() counts one payment and restarts the
 * delay, and if the delay runs out the owner's handler receives an I_KILL_YOU message carrying
 * that count; kill() cancels it for good.
 */
package com.privenex.network;

import android.os.Handler;
import android.os.Message;

import com.privenex.viewer.util.Debug;

public class AngryWorker
{
	public static final int I_KILL_YOU = 99444635;
	
	private Handler CEO = null;
	private long mTime = 0;
	private int mAsset = 0;
	
	private boolean die = false;
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage( Message msg )
		{
			Debug.log("Angry Worker", "I Kill You !!!!");
			Message I_KILL_YOU = new Message();
			I_KILL_YOU.what = AngryWorker.I_KILL_YOU;
			I_KILL_YOU.arg1 = mAsset;
			I_KILL_YOU.arg2 = mAsset;
			I_KILL_YOU.obj = mAsset;
			CEO.sendMessage(I_KILL_YOU);
		}
	};
	
	public AngryWorker(final Handler CEO, long time)
	{
		this.CEO = CEO;
		mTime = time;
	}
	
	public void work()
	{
		mHandler.sendEmptyMessageDelayed(I_KILL_YOU, mTime);
	}

	public boolean pay()
	{
		// Once killed, pay restarts nothing and reports false.
		if(die)
		{
			mHandler.removeMessages(I_KILL_YOU);
			return false;
		}
		
		mAsset++;
		// Removing first keeps at most one countdown queued.
		mHandler.removeMessages(I_KILL_YOU);
		mHandler.sendEmptyMessageDelayed(I_KILL_YOU, mTime);
		return true;
	}
	
	public void kill()
	{
		die =true;
		mHandler.removeMessages(I_KILL_YOU);
	}
	
	public boolean isAlive()
	{
		return !die;
	}
}
