/*
 * Binds a list of MLearningfeed items to flip cards in a RecyclerView, one view_card layout per
 * item. For each position, binding asks MyFunc to build a CardLayout. It puts the card in the
 * front container and the card's back side in the back container, then sets the title text and
 * colors from cardType, mark and type. The flip, share, speech, hint, comment and mark buttons are
 * wired per item, and each click works on that item and its holder. Items whose card is an
 * LFNoCard get no title bar and no buttons.
 */
package drasavik;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MLearningfeed;

import java.util.ArrayList;
import java.util.List;

import others.AppDialog;
import others.MyFunc;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, not copied; binding and getItemCount read it directly,
     * so it must hold an item for every position the adapter reports.
     */
    protected List<MLearningfeed> NewsfeedList;

    protected Context context;
    /**
     * Reassigned on every hint click to a new dialog built for the clicked card, so it only refers
     * to the last hint dialog created.
     */
    protected AlertDialog help_dialog;

    private DrasavikFragment mDrasavikFragment;
    /**
     * Read only while binding: changing it affects cards bound afterwards, while a card already
     * bound keeps or lacks its flip listener.
     */
    public boolean allowFlip = true;

    public CardAdapter(ArrayList<MLearningfeed> newsfeedList, Context activity, DrasavikFragment mDrasavikFragment) {
        this.NewsfeedList = newsfeedList;
        this.mDrasavikFragment = mDrasavikFragment;
        context = activity;
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_card, parent, false);
        CardAdapter.ViewHolder vh = new CardAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type gives every position its own type, so RecyclerView never
        // hands a holder built for one position to another; with 100 items up to 100 separate
        // holders can exist.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //region Animations & initiate the first side is front
        holder.viewAnimator.setInAnimation(null);
        // Clearing both animations before switching to child 0 makes a rebound card show its first
        // side at once instead of playing a flip back.
        holder.viewAnimator.setOutAnimation(null);
        holder.viewAnimator.setDisplayedChild(0);
        //endregion

        final MLearningfeed mLearningfeed = NewsfeedList.get(position);
        // A new CardLayout is built on every bind; the click listeners below capture this instance
        // and this item, not the ones from an earlier bind of the holder.
        final CardLayout myCustomView = new MyFunc(context).createCard(mLearningfeed, mDrasavikFragment);

        // reason
        if (!mLearningfeed.Reason.equals(""))
            holder.tvReason.setText(mLearningfeed.Reason);
        else
            holder.tvReason.setVisibility(View.GONE);

        // tiêu đề
        if (mLearningfeed.cardType == 0)
            holder.tvTitle.setText("Reviewed " + mLearningfeed.Content);
        else if (mLearningfeed.cardType == 1)
            holder.tvTitle.setText("Bookmarked " + mLearningfeed.Content);
        else if (mLearningfeed.cardType == 2)
            holder.tvTitle.setText("Reviewed " + mLearningfeed.Content);
        else if (mLearningfeed.cardType == 3)
            holder.tvTitle.setText("Random " + mLearningfeed.Content);
        else if (mLearningfeed.cardType == 4)
            holder.tvTitle.setText("A " + mLearningfeed.Content);
        else holder.tvTitle.setText(mLearningfeed.Content);

        // đổi màu nền tiêu đề theo mark
        if (mLearningfeed.mark == 1) {
            // Mark 1 gives a light yellow bar with a black title, and mark 2 below gives a dark
            // slate bar with a white title; any other mark leaves the colors from the layout.
            holder.llTitle.setBackgroundColor(context.getResources().getColor(R.color.mau_yellow_light));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.mau_black));
            holder.tvReason.setTextColor(context.getResources().getColor(R.color.mau_darkgray));
        } else if (mLearningfeed.mark == 2) {
            holder.llTitle.setBackgroundColor(context.getResources().getColor(R.color.mau_darkslategray));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.mau_white));
            holder.tvReason.setTextColor(context.getResources().getColor(R.color.mau_silver_light));
        }

        // tiêu đề dạng HTML
        if (mLearningfeed.type == 6 || mLearningfeed.type == 7) {
            // For type 6 or 7 this replaces the prefixed title set above (cardType 3 with Content
            // "x" first gave "Random x") with Content rendered as HTML, and the fixed background
            // set next overrides any mark color applied just before.
            holder.tvTitle.setText(Html.fromHtml(mLearningfeed.Content));
            holder.llTitle.setBackgroundColor(0xFF4F4F4F);
        }

        //region card
        holder.llContent.removeAllViews();
        // Emptying the container first keeps a rebind from stacking a second card; the card then
        // fills the container in both directions.
        holder.llContent.addView(myCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setParentView hands the card the holder's rlCard, the same view that receives the flip
        // click below.
        myCustomView.setParentView(holder.rlCard);
        //endregion

        //region back_card
        holder.card_back.removeAllViews();
        // The back side comes from the same CardLayout, so both sides of one holder describe the
        // same item.
        holder.card_back.addView(myCustomView.getBackSide(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //endregion

        if (myCustomView instanceof LFNoCard) {
            // An LFNoCard gets no title and no buttons, and none of the listeners below are
            // attached for it.
            holder.llTitle.setVisibility(View.GONE);
            holder.rlButtons.setVisibility(View.GONE);
        } else {
            // Visibility is set explicitly in this branch too, so a holder is never left in the
            // hidden state set for an LFNoCard.
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.rlButtons.setVisibility(View.VISIBLE);
            //region flip card
            if (allowFlip)
                holder.rlCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The animator is flipped left to right, then updateBackSide is called on
                        // the card whose back side sits in card_back.
                        AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                        myCustomView.updateBackSide();
                    }
                });
            //endregion

            // chia sẻ
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing passes the card's llCard view and the item to a new CardFunction on
                    // each click.
                    new CardFunction(context).share(myCustomView.llCard, mLearningfeed);
                }
            });

            //region TTS
            if (mLearningfeed.type == 4) {
                // Only type 4 items get a speech listener; for other types btnTTS keeps whatever
                // listener it already had.
                holder.btnTTS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // readCard gets the item and the button itself; the two trailing arguments
                        // are passed as null.
                        myCustomView.readCard(mLearningfeed, holder.btnTTS, null, null);
                    }
                });
            }
            //endregion

            //region hint
            if (mLearningfeed.type == 0) {
                // The hint button is made visible for type 0 only; for other types it keeps its
                // layout visibility.
                holder.btnHint.setVisibility(View.VISIBLE);

                // A null or blank hint, such as "  ", greys the icon, and the button is also
                // hidden when the item has a source; so a greyed but clickable button only appears
                // for a blank hint without a source.
                if (mLearningfeed.hint == null || mLearningfeed.hint.trim().equals("")) {
                    holder.btnHint.setImageResource(R.drawable.ic_hint);
                    holder.btnHint.setColorFilter(context.getResources().getColor(R.color.mau_dimgrey));
                    if (mLearningfeed.source != null)
                        holder.btnHint.setVisibility(View.GONE);
                } else {
                    holder.btnHint.setImageResource(R.drawable.ic_hint);
                }
                holder.btnHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is flagged as having its hint viewed on every click, even when
                        // the hint is blank and no dialog opens.
                        mLearningfeed.isViewedHint = true;
                        if (mLearningfeed.hint == null || mLearningfeed.hint.trim().equals("")) {

                        } else {
                            // tạo lại dialog để hiện đúng hint của card này
                            help_dialog = new AppDialog(context).ShowDialogWeb("Help", mLearningfeed.hint, null);
                            // Each click builds a new dialog with the title Help and the hint as
                            // content, then shows it.
                            help_dialog.show();
                        }
                    }
                });
            }
            //endregion

            //region comment
            if (mLearningfeed.source != null || mLearningfeed.type == 5) {
                // Items with a source, or of type 5, get no comment button; all others get a grey
                // comment icon.
                holder.btnComment.setVisibility(View.GONE);
            } else {
                holder.btnComment.setImageResource(R.drawable.ic_comment);
                holder.btnComment.setColorFilter(context.getResources().getColor(R.color.mau_dimgrey));
                holder.btnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            //endregion

            //region mark
            if (mLearningfeed.mark == 1)
                holder.btnMark.setColorFilter(ContextCompat.getColor(context, R.color.mau_yellow));
            else if (mLearningfeed.mark == 2)
                holder.btnMark.setColorFilter(ContextCompat.getColor(context, R.color.mau_darkslategray));
            else
                holder.btnMark.setColorFilter(ContextCompat.getColor(context, R.color.mau_silver));

            // The mark button tint set just above follows the mark: 1 is yellow, 2 is dark slate
            // gray and anything else is silver.
            holder.btnMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mark_click_dialog gets the item and the mark button; its callback returns
                    // the chosen mark, and here that value only recolors the title bar.
                    new AppDialog(context).mark_click_dialog(mLearningfeed, holder.btnMark, new AppDialog.CallBack() {
                        @Override
                        public void callback(int newMark) {

                            // Unlike binding, where mark 0 leaves the layout colors, a choice of 0
                            // sets a white bar with dark gray texts; values other than 0, 1 and 2
                            // change nothing.
                            if (newMark == 0) {
                                holder.llTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_white));
                                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mau_darkgray));
                                holder.tvReason.setTextColor(ContextCompat.getColor(context, R.color.mau_darkgray));
                            } else if (newMark == 1) {
                                holder.llTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_yellow_light));
                                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mau_black));
                                holder.tvReason.setTextColor(ContextCompat.getColor(context, R.color.mau_darkgray));
                            } else if (newMark == 2) {
                                holder.llTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_darkslategray));
                                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.mau_white));
                                holder.tvReason.setTextColor(ContextCompat.getColor(context, R.color.mau_silver_light));
                            }

                        }
                    });
                }
            });
            //endregion

        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so the count follows changes the owner makes to
        // that list.
        return NewsfeedList.size();
    }


    /**
     * Holds the views of one view_card, looked up once at creation so that binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewAnimator viewAnimator;
        private LinearLayout card_back, llTitle, llContent;
        private View rlButtons, card_front;
        private RelativeLayout rlCard;

        private TextView btnShare, tvTitle, tvReason;
        private ImageView btnTTS, btnHint, btnComment, btnMark, btnEdit;

        public ViewHolder(View v) {
            super(v);
            rlCard = (RelativeLayout) v.findViewById(R.id.rlCard);

            card_front = v.findViewById(R.id.card_front);

            llContent = (LinearLayout) v.findViewById(R.id.llContent);

            llTitle = (LinearLayout) v.findViewById(R.id.llTitle);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);

            tvReason = (TextView) v.findViewById(R.id.tvReason);
            // getTextSize returns pixels, and dividing by MyGlobal.scaledDensity gives sp, which
            // setTextSize(float) expects; the result is scaled to 90% and by MyGlobal.ScreenScale.
            // For example, 14sp at scaledDensity 2 is 28px, giving 0.9 × 28 / 2 × 1.25 = 15.75sp
            // when ScreenScale is 1.25.
            tvReason.setTextSize(0.9f * tvReason.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

            // viewFlipperCard holds the card's sides; binding always starts it on child 0.
            viewAnimator = (ViewAnimator) v.findViewById(R.id.viewFlipperCard);

            card_back = (LinearLayout) v.findViewById(R.id.card_back);

            rlButtons = v.findViewById(R.id.rlButtons);

            btnShare = (TextView) v.findViewById(R.id.btnShare);
            btnTTS = (ImageView) v.findViewById(R.id.btnTTS);
            btnHint = (ImageView) v.findViewById(R.id.btnHint);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnEdit = (ImageView) v.findViewById(R.id.btnEdit);
        }

    }


    public interface CallBack {
        void grantPermission();
    }

}
