/*
 * Wires the add-favorite screen's views to AddFavoriteSlimFragment. It stores eight views in the
 * fragment's fields and routes clicks on the left and right buttons to the fragment's single
 * onClick, which tells them apart by id. It keeps its own references to those two buttons so
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.portfolio.platform.view.SingleLineTextView;

public class AddFavoriteSlimFragment_ViewBinding<T extends AddFavoriteSlimFragment> implements Unbinder {
    public T target;
    public View leftButtonView;
    public View rightButtonView;

    public AddFavoriteSlimFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // The button is looked up once as a plain view for the listener and then cast to
        // SingleLineTextView for the field; a view of any other type makes the cast throw.
        View view = Utils.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'onClick'");
        target.leftButton = Utils.castView(view, R.id.left_button, "field 'leftButton'", SingleLineTextView.class);
        this.leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onClick branch on its id.
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
        target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", SingleLineTextView.class);
        this.rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The edit text must be bound before the fragment's setupViews runs, because that attaches
        // the text watcher to it.
        target.etAddFavorite = Utils.findRequiredViewAsType(source, R.id.et_add_favorite, "field 'etAddFavorite'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.btRemoveFavorite = Utils.findRequiredView(source, R.id.bt_remove_favorite, "field 'btRemoveFavorite'");
        target.viewUnderline = Utils.findRequiredView(source, R.id.view_underline, "field 'viewUnderline'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.leftButton = null;
        target.tvTitle = null;
        target.rightButton = null;
        target.tvDescription = null;
        target.etAddFavorite = null;
        target.ivClear = null;
        target.btRemoveFavorite = null;
        target.viewUnderline = null;
        // Listeners are removed before the references are dropped, since each one captures target.
        this.leftButtonView.setOnClickListener(null);
        this.leftButtonView = null;
        this.rightButtonView.setOnClickListener(null);
        this.rightButtonView = null;
        // Cleared last, so the null check makes a second unbind throw.
        this.target = null;
    }
}
