/*
 * Shows one flashcard, loaded from the terms database by the numeric id in item.keyword, with a
 * term face and a definition face in a ViewAnimator that flips when either face or a flip button
 * is tapped. The definition face may carry an image, which loads asynchronously behind a circular
 * progress bar. The Got it and Missed buttons call choose, which records the result, updates the
 * result label and hides both buttons. Building the view runs the same method with the stored
 * status, without recording it again.
 */
package fragment.detail_fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity.MItem;

import entity_display.MTerms;

import others.HoloCircularProgressBar;
import others.ImageLoader;
import others.MyFunc;

import drasavik.AnimationFactory;

public class CardFragment extends AbsDetailFragment {
    private static final String ARG_PAGE = "page";
    /**
     * Also assigned to mItem, so the inherited menu logic works on this card.
     */
    public MTerms mTerms;
    private Context context;
    private TextView tvResult;
    private ViewAnimator viewAnimator;
    private Button btnWrong;
    private Button btnCorrect;
    private int i = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The options menu is requested only here, after onCreateView has already set mItem.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_card, container, false);

        ImageView btnFlip1 = (ImageView) rootView.findViewById(R.id.btnFlip1);
        ImageView btnFlip2 = (ImageView) rootView.findViewById(R.id.btnFlip2);

        viewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewFlipper);
        tvResult = (TextView) rootView.findViewById(R.id.tvResult);
        // getTextSize returns pixels but setTextSize takes sp, so dividing by scaledDensity
        // converts back before scaling; e.g. 28 px at scaledDensity 2, font_size 1 and ScreenScale
        // 1 gives 2 × 1 × 28 / 2 × 1 = 28 sp.
        tvResult.setTextSize(2 * MyGlobal.font_size * tvResult.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        // When the term should come first, the animator starts on child 1 instead of 0.
        if (MyGlobal.showTermFirst) {
            i = 1;
            viewAnimator.setDisplayedChild(1);
        }

        viewAnimator.setOnClickListener(flipListen);
        btnFlip1.setOnClickListener(flipListen);
        btnFlip2.setOnClickListener(flipListen);

        TextView tvTerm = (TextView) rootView.findViewById(R.id.tvTerm);
        final ImageView img_card = (ImageView) rootView.findViewById(R.id.img_card);
        final HoloCircularProgressBar pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
        pb.start_run(500);

        btnWrong = (Button) rootView.findViewById(R.id.btnWrong);
        btnCorrect = (Button) rootView.findViewById(R.id.btnCorrect);
        btnWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 means Missed and 1 means Got it; true marks a user tap, so the answer
                // gets recorded.
                choose(2, true);
            }
        });
        btnCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1, true);
            }
        });

        tvTerm.setTextSize(1.4f * MyGlobal.font_size * tvTerm.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        final TermsHandler handler = new TermsHandler(context);
        // keyword must parse as a long, or Long.parseLong throws NumberFormatException.
        mTerms = handler.getByID(Long.parseLong(item.keyword));
        mItem = mTerms;

        // Called only after mItem is set, because building the dialog toolbar menu reads it.
        settupToolBar(rootView, mTerms);

        tvTerm.setText(mTerms.getTerm());
        new MyFunc(context).setToolforTextView(tvTerm);

        TextView tvDef = (TextView) rootView.findViewById(R.id.tvDef);
        tvDef.setTextSize(1.2f * MyGlobal.font_size * tvDef.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        // With no image, the definition is centered in the parent; otherwise the progress bar
        // shows while ImageLoader fills img_card, with img_holder as placeholder.
        if (mTerms.getImage() == null || mTerms.getImage().getUrl() == null) {
            RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvDef.setLayoutParams(rParam);
        } else {
            pb.setVisibility(View.VISIBLE);
            new ImageLoader(context, R.drawable.img_holder, pb).DisplayImage(mTerms.getImage().getUrl(), img_card);
            img_card.setVisibility(View.VISIBLE);
            img_card.setPadding(2 * MyGlobal.fivedp, 0, 2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp);
        }

        // A blank definition hides its text and adds top padding, so the image stays inset on all
        // four sides.
        if (mTerms.getDefinition().trim().equals("")) {
            tvDef.setVisibility(View.GONE);
            img_card.setPadding(2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp);
        } else {
            tvDef.setText(mTerms.getDefinition());
        }

        new MyFunc(context).setToolforTextView(tvDef);

        if (mTerms.getDefinition() != null && !mTerms.getDefinition().equals("")) {
            tvDef.setVisibility(View.VISIBLE);
        }

        // Restores the saved status with isClick false, so the display matches it without
        // recording a second answer.
        choose(mTerms.status, false);

        return rootView;
    }

    private View.OnClickListener flipListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);

        }
    };

    private void choose(int status, boolean isClick) {
        // Statuses 1 and 2 both hide the buttons, so a card is answered once per view; any other
        // status leaves the buttons and label as laid out.
        if (status == 1) {
            btnCorrect.setVisibility(View.GONE);
            btnWrong.setVisibility(View.GONE);
        } else if (status == 2) {
            btnCorrect.setVisibility(View.GONE);
            btnWrong.setVisibility(View.GONE);
        }

        if (status == 1) {
            tvResult.setText("Got it");
            tvResult.setBackgroundColor(new MyFunc(context).getPrimaryColor());
            tvResult.setTextColor(Color.WHITE);
            // Kept on mTerms so the item in memory matches the shown result.
            mTerms.status = 1;

            if (isClick) {
                new MyFunc(context).answer(true, mTerms.ItemID, MItem.TYPE_FLASHCARD_CARD, false);
            }
        } else if (status == 2) {
            tvResult.setText("Missed");
            tvResult.setBackgroundColor(getResources().getColor(R.color.mau_silver));
            tvResult.setTextColor(getResources().getColor(R.color.mau_darkslategray));
            mTerms.status = 2;
            if (isClick) {
                new MyFunc(context).answer(false, mTerms.ItemID, MItem.TYPE_FLASHCARD_CARD, false);
            }
        }
    }
}
