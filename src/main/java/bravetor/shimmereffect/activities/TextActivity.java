/*
 * Displays the activity_text layout and has no behaviour of its own.
 */
package bravetor.shimmereffect.activities;

import android.app.Activity;
import android.os.Bundle;

import bravetor.shimmereffect.R;

public class TextActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
	}

}
