/*
 * Backs a RecyclerView list of app entries whose rows can be swiped to reveal a remove button.
 * setItems supplies the list and setListener supplies the action listener. onCreateViewHolder
 * hands that listener to each new holder, which keeps it for its lifetime, so the listener must be
 * set before rows are created. Each holder forwards a tap on the row container to onItemClick and
 * a tap on the remove button to remove, passing the position current at tap time. onBindViewHolder
 * fills the title and icon and closes any open swipe.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;

import java.util.List;

public class AppListAdapter extends RecyclerSwipeAdapter<AppListAdapter.AppViewHolder> {
    /**
     * Holds the item most recently bound. Each onBindViewHolder call overwrites it, so it does not
     * track any particular row.
     */
    public AppListModel.AppItem mItem;
    /**
     * May be null until setItems is called. getItemCount treats null as zero rows, so no bind
     * happens while it is null.
     */
    public List<AppListModel.AppItem> mItems;
    public OnItemActionListener mListener;

    public interface OnItemActionListener {
        void onItemClick(int position);

        void remove(int position);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout mRemoveButton;
        public ImageView mRemoveIcon;
        public SwipeLayout mSwipeLayout;
        /**
         * Receives this row's actions. When it is null, onClick ignores every tap.
         */
        public final OnItemActionListener mView;
        public TextView mViewTitle;
        public ImageView mViewsImage;

        public AppViewHolder(View view, OnItemActionListener onItemActionListener) {
            super(view);
            this.mSwipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            this.mRemoveButton = (RelativeLayout) view.findViewById(R.id.rl_remove);
            this.mRemoveIcon = (ImageView) view.findViewById(R.id.iv_remove);
            this.mRemoveIcon.setTag(String.valueOf(getAdapterPosition()));
            this.mViewTitle = (TextView) view.findViewById(R.id.tv_app_name);
            this.mViewsImage = (ImageView) view.findViewById(R.id.iv_app_icon);
            BackButtonHelper.applyTextStyle(this.mViewTitle, this.mViewTitle.getContext());
            // In left-to-right layouts only right swipes are enabled and the remove button is
            // dragged in from the right edge. In right-to-left layouts the setup is mirrored, so
            // the button is on the trailing side in both cases.
            if (!BackButtonHelper.isRtl(PortfolioApp.getInstance())) {
                this.mSwipeLayout.setLeftSwipeEnabled(false);
                this.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Right, this.mRemoveButton);
                this.mSwipeLayout.setRightSwipeEnabled(true);
            } else {
                this.mSwipeLayout.setLeftSwipeEnabled(true);
                this.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Left, this.mRemoveButton);
                this.mSwipeLayout.setRightSwipeEnabled(false);
            }
            // The container and the remove button share this holder as their click listener, and
            // onClick tells them apart by view id.
            view.findViewById(R.id.container).setOnClickListener(this);
            this.mRemoveButton.setOnClickListener(this);
            this.mView = onItemActionListener;
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than stored, so it follows items that have
            // moved. RecyclerView reports NO_POSITION (-1) for a row that is no longer bound to an
            // adapter position.
            if (this.mView != null) {
                int id = view.getId();
                if (id != R.id.container) {
                    if (id == R.id.rl_remove) {
                        this.mView.remove(getAdapterPosition());
                    }
                } else {
                    this.mView.onItemClick(getAdapterPosition());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<AppListModel.AppItem> list = this.mItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    public void setListener(OnItemActionListener onItemActionListener) {
        this.mListener = onItemActionListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder captures the listener once here. A later setListener call reaches only
        // holders created after it.
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_app, viewGroup, false), this.mListener);
    }

    public void setItems(List<AppListModel.AppItem> list) {
        // Keeps the caller's list reference and does not call any notify method, so the displayed
        // rows change only when the RecyclerView is refreshed.
        this.mItems = list;
    }

    public List<AppListModel.AppItem> getItems() {
        return this.mItems;
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int position) {
        this.mItem = this.mItems.get(position);
        // For one brand the title is lower-cased in the default locale. Every other brand shows
        // the title unchanged.
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE) {
            appViewHolder.mViewTitle.setText(this.mItem.mAppSetting.getTitle().toLowerCase());
        } else {
            appViewHolder.mViewTitle.setText(this.mItem.mAppSetting.getTitle());
        }
        appViewHolder.mViewsImage.setImageDrawable(this.mItem.mIcon);
        // Holders are recycled, so this resets the swipe state. Without it, a reused row could
        // show an open remove button for a different item.
        appViewHolder.mSwipeLayout.close();
    }
}
