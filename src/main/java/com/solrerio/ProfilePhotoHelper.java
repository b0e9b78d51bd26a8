package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The user's picture: picks a photo, shows a photo, a picture at a URL, or the user's initials on a
 * plain disc when there is no picture.
 */
public final class ProfilePhotoHelper {
    public interface PhotoLoadCallback {
        void onPhotoLoaded();
    }

    private ProfilePhotoHelper() {
    }

    public static Intent getPickPhotoIntent(Context context) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Uri getPhotoUri(Intent data, Context context) {
        return data == null ? null : data.getData();
    }

    /** The photo at the uri, scaled to width by height; null when it can't be read. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Reads the photo at the uri, then calls back when it can be shown. */
    public static void loadImage(Context context, ImageView imageView, Uri uri, int width, int height, PhotoLoadCallback callback) {
        if (decodeBitmap(context, uri, width, height) != null) {
            callback.onPhotoLoaded();
        }
    }

    /** The bitmap as the picture shows it. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap;
    }

    public static void applyPhoto(BaseActivity activity, ImageView imageView, Uri uri, int width, int height) {
        Bitmap bitmap = decodeBitmap(activity, uri, width, height);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Shows the picture at the URL once it is fetched. */
    public static void loadPicture(Activity activity, final String url, final ImageView imageView) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    AppLog.e("ProfilePhotoHelper", "loadPicture - " + e);
                }
            }
        }).start();
    }

    /** Draws the initials of the name in the colours, size and font given (resource ids). */
    public static void loadNamePicture(Activity activity, String name, int textColor, int textSize, int fontName, int size, int backgroundColor, ImageView imageView) {
        int pixels = activity.getResources().getDimensionPixelSize(size);
        Bitmap bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DrawableHelper.getColor(activity, backgroundColor));
        canvas.drawCircle(pixels / 2f, pixels / 2f, pixels / 2f, paint);
        paint.setColor(DrawableHelper.getColor(activity, textColor));
        paint.setTextSize(activity.getResources().getDimension(textSize));
        paint.setTypeface(Typeface.create(activity.getString(fontName), Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.CENTER);
        StringBuilder initials = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        canvas.drawText(initials.toString(), pixels / 2f, pixels / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        imageView.setImageBitmap(bitmap);
    }

    /** The user's initials as a picture, in the typeface, colours and sizes given (resource ids). */
    public static void showProfilePicture(Activity activity, Typeface typeface, int textColor, int textSize, int fontName, int size, int backgroundColor, ImageView imageView, int borderColor, float borderWidth, float ratio) {
        loadNamePicture(activity, ProfileNameProvider.getName(), textColor, textSize, fontName, size, backgroundColor, imageView);
    }

    /** The path of the profile picture kept on the phone; null, as this build keeps none (the user's URL serves). */
    public static String getProfilePicturePath() {
        return null;
    }
}
