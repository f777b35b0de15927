/*
 * Holds a private helper that shows a short Toast using MiddleHand.ilg.
 */
package com.renratra.ilg;

import android.widget.Toast;

public class ILGUserControllerObserver {
		
	private void toast(String txt) {
		Toast.makeText( MiddleHand.ilg, txt, 
				Toast.LENGTH_SHORT ).show();
	}
}
