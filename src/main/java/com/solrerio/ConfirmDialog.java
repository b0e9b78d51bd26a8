/*
 * Builds a non-cancelable AlertDialog that shows scrollable, link-detecting text and records which
 * button the user pressed in a one-shot latch. create() wires the buttons, show() displays the
 * dialog, and another thread can block in awaitResult() until a button is pressed and then read
 * isAccepted(). The neutral and positive buttons both count as acceptance and the negative one as
 * refusal. Only the positive button also notifies the ResultCallback, and the negative and
 * positive buttons appear only when the config asks for them.
 */
package com.solrerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

/**
 * Prompts user to accept/deny confirmation dialog
 */
public class ConfirmDialog {
    public final android.app.AlertDialog.Builder builder;
    /**
     * Shared with the button listeners; it records the choice and releases waiters on the first
     * press.
     */
    public final ResultLatch resultLatch;

    public ConfirmDialog(AlertDialog.Builder builder, ResultLatch resultLatch) {
        this.resultLatch = resultLatch;
        this.builder = builder;
    }

    public static ConfirmDialog create(
            final Activity activity,
            PromptConfig config,
            ResultCallback resultCallback) {
        final ResultLatch resultLatch = new ResultLatch();
        final PromptTexts tcConfig = new PromptTexts(activity, config);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ScrollView contentView = createContentView(activity, tcConfig.getMessage());
        builder.setView(contentView)
               .setTitle(tcConfig.getTitle())
               .setCancelable(false)
               .setNeutralButton(tcConfig.getNeutralButtonText(), new DialogInterface.OnClickListener() {
                   // The neutral button is always added and counts as acceptance, but it does not
                   // call resultCallback.
                   public void onClick(DialogInterface dialog, int id) {
                       resultLatch.setResult(true);
                       dialog.dismiss();
                   }
               });
        if (config.showNegativeButton) {
            builder.setNegativeButton(tcConfig.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    resultLatch.setResult(false);
                    dialog.dismiss();
                }
            });
        }
        if (config.showPositiveButton) {
            builder.setPositiveButton(tcConfig.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The callback runs before the latch is released, so a thread waiting in
                    // awaitResult() resumes only after the callback returns.
                    resultCallback.onResult(true);
                    resultLatch.setResult(true);
                    dialog.dismiss();
                }
            });
        }
        return new ConfirmDialog(builder, resultLatch);
    }

    public boolean isAccepted() {
        return resultLatch.isAccepted();
    }

    public void show() {
        builder.show();
    }

    /**
     * Wraps the message in a ScrollView so long text stays reachable. Padding is given in dp and
     * converted with scale(), so 5 dp at density 2.0 becomes 10 px.
     */
    public static ScrollView createContentView(Activity activity, String tcTextSource) {
        float density = activity.getResources().getDisplayMetrics().density;
        final int horizontalPaddingPx = scale(density, 5);
        final int verticalPaddingPx = horizontalPaddingPx;
        final TextView textView = new TextView(activity);
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(tcTextSource);
        textView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        textView.setPadding(
                horizontalPaddingPx,
                verticalPaddingPx,
                horizontalPaddingPx,
                verticalPaddingPx);
        textView.setFocusable(false);
        final ScrollView containerView = new ScrollView(activity);
        containerView.setPadding(scale(density, 14),
                                 scale(density, 2),
                                 scale(density, 10),
                                 scale(density, 12));
        containerView.addView(textView);
        return containerView;
    }

    /**
     * Blocks until a button is pressed. Click listeners run on the main thread, so calling this
     * there would never return.
     */
    public void awaitResult() {
        resultLatch.await();
    }

    public static class ResultLatch {
        public final CountDownLatch latch;
        public boolean accepted;

        public ResultLatch() {
            accepted = false;
            latch = new CountDownLatch(1);
        }

        /**
         * accepted is written before countDown(), so a thread released from await() sees the value
         * set here. Later presses overwrite accepted but release no one, because the count is
         * already zero.
         */
        public void setResult(boolean accepted) {
            this.accepted = accepted;
            this.latch.countDown();
        }

        public boolean isAccepted() {
            return accepted;
        }

        /**
         * On interruption it returns at once with the interrupt flag restored, leaving accepted
         * false if no button has been pressed yet.
         */
        public void await() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public interface ResultCallback {
        void onResult(boolean accepted);
    }

    /**
     * Truncates toward zero, so density 1.5 with 5 gives 7.
     */
    public static int scale(float density, int px) {
        return (int) (density * px);
    }
}
