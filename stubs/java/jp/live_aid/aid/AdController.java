// Stand-in for the ad SDK's AdController (the SDK is not available here). It preloads nothing;
// its exit dialog asks whether to leave, and Yes finishes the activity.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdController {
	public enum DialogType {
		ON_EXIT
	}

	private final Activity activity;

	public AdController(String mediaCode, Activity activity) {
		this.activity = activity;
	}

	/** Nothing to preload: no ads are fetched here. */
	public void startPreloading() {
	}

	public void stopPreloading() {
	}

	public void showDialog(DialogType type) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the app?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}
}
