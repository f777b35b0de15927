/*
 * Score submission callback that holds a ProgressDialog; its success handler does nothing.
 */
package com.renratra.ilg;

import android.app.ProgressDialog;

import com.openfeint.api.resource.Score;

public class HighscoreSubmissionController extends Score.SubmitToCB {
	
	private ProgressDialog pd;
	
	public HighscoreSubmissionController (ProgressDialog pd) {
		this.pd = pd;
	}
	
	@Override
	public void onSuccess(boolean outcome) {
    }
}
