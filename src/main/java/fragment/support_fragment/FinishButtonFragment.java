/*
 * Shows and hides a button that finishes the host activity, sliding its container in from the
 * bottom and out again. showFinishButton waits 200 ms and then animates the container in.
 * hideFinishButton animates it out and hides it once the animation ends. The isShown flag, shared
 * by both methods, keeps show from replaying while the button is already up.
 */
package fragment.support_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.worldnews.newslib.R;

public class FinishButtonFragment extends AbsSupportFragment {
	private Button btn_finish;
	private RelativeLayout rlContent;

	/**
	 * Becomes true only when the delayed show runs, and false only when the exit animation ends.
	 */
	private boolean isShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_finish_button,
				container, false);
		btn_finish = (Button) rootView.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);
		return rootView;
	}

	public void showFinishButton() {
		if (isShown == false) {
			// The Handler binds to the calling thread's Looper, so this must be called from a
			// thread that has one, normally the main thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Animation bottomUp = AnimationUtils.loadAnimation(
							getContext(), R.anim.enter_from_bottom);
					rlContent.startAnimation(bottomUp);
					// Made visible in the same step as the enter animation, so the slide-in is
					// what the user sees first.
					rlContent.setVisibility(View.VISIBLE);
					isShown = true;
				}
			}, 200);
		}
	}

	public void hideFinishButton() {
		// Unlike show, hide has no isShown guard and always plays the exit animation.
		Animation bottomUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.exit_to_bottom);
		rlContent.startAnimation(bottomUp);
		bottomUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only after the exit animation finishes, so the slide-out stays visible
				// until then.
				rlContent.setVisibility(View.GONE);
				isShown = false;
			}
		});
	}
}
