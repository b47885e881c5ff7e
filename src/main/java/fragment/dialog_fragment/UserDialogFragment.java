/*
 * Fills the profile dialog from two fields the caller sets first: an already loaded avatar bitmap
 * and the user whose name is shown.
 */
package fragment.dialog_fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity.User;

/**
 * A user's profile: avatar and name.
 */
public class UserDialogFragment extends DialogFragment {
    /**
     * Set by the caller; a null bitmap leaves the image view empty.
     */
    public Bitmap bmAvatar64;
    /**
     * Must be set before the view is built, since its name is read without a check.
     */
    public User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user, container, false);
        ((ImageView) rootView.findViewById(R.id.imgAvatar)).setImageBitmap(bmAvatar64);
        ((TextView) rootView.findViewById(R.id.tvName)).setText(user.name);
        return rootView;
    }
}
