/*
 * Builds and shows a full-screen popup that promotes one main game, using images already stored on
 * disk under the MD5 of their URLs. The constructor does all of the work: it inflates the layout,
 * fills in text and images, and wires the close, download and more-games buttons. Then it shows
 * the popup over the activity's decor view and sets full-screen window flags. Which of two button
 * layouts stays visible depends on whether more games exist. The download button's image depends
 * on whether native code says this game was already promoted. User actions are reported to native
 * code, and the more-games button hands off to a native call that opens the list dialog.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenUtils;

public class ZenCrossPromotionMainGameView {

    /**
     * Assigned only at the end of the constructor; the click listeners read it when a button is
     * clicked.
     */
    private PopupWindow m_window = null;
    private Activity m_activity = null;
    private final boolean m_areThereAnyMoreGames;
    private final ZenCrossPromotionGameInfo m_mainGame;

    public ZenCrossPromotionMainGameView(Activity activity, boolean areThereAnyMoreGames,
        final ZenCrossPromotionGameInfo mainGame, String rewardButtonImageUrl,
        String buttonImageUrl, String downloadButtonText, String moreGamesButtonText)
    {
        m_activity = activity;
        m_areThereAnyMoreGames = areThereAnyMoreGames;
        m_mainGame = mainGame;
        // Any exception during construction is printed and swallowed. If it happens before the
        // popup is created, nothing is shown and no native callback fires.
        try {
            LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.cross_promotion_main_game,
                (ViewGroup) m_activity.findViewById(R.id.cross_promotion_main_game));
            ZenUtils.setViewSystemUiVisibility(layout);

            TextView mainGameNameTextView = (TextView) layout.findViewById(
                R.id.cp_main_game_name_text);
            mainGameNameTextView.setText(m_mainGame.getName());
            // Sizes come from dimension resources in raw pixels, so the layout can vary them per
            // screen configuration without being scaled again.
            mainGameNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_name_text_font_size));

            ImageButton mainGameCloseButton = (ImageButton) layout.findViewById(
                R.id.cp_main_game_close_button);
            mainGameCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Native code is told about the close before the popup is dismissed.
                    informCrossPromotionMainGameClosed(m_mainGame.getId());
                    m_window.dismiss();
                }
            });

            TextView mainGameDescriptionTextView = (TextView) layout.findViewById(
                R.id.cp_main_game_description_text);
            mainGameDescriptionTextView.setText(m_mainGame.getDescription());
            mainGameDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_description_text_font_size));

            ImageView mainGameMainImageView = (ImageView) layout.findViewById(
                R.id.cp_main_game_main_image);
            // Cached images are looked up by the MD5 of their URL. If the file is missing,
            // decodeFile yields null and the view shows no bitmap.
            String mainImagePath = ZenUtils.getFilePath(m_activity,
                ZenUtils.getMd5(m_mainGame.getImage()));
            // The portrait and landscape image views are each null-checked, so a layout variant
            // may contain only one of them.
            if (mainGameMainImageView != null) {
                mainGameMainImageView.setImageBitmap(BitmapFactory.decodeFile(mainImagePath));
            }
            ImageView mainGameMainImageLandView = (ImageView) layout.findViewById(
                R.id.cp_main_game_main_image_land);
            String mainImageLandPath = ZenUtils.getFilePath(m_activity,
                ZenUtils.getMd5(m_mainGame.getImageLandscape()));
            if (mainGameMainImageLandView != null) {
                mainGameMainImageLandView.setImageBitmap(BitmapFactory.decodeFile(mainImageLandPath));
            }

            LinearLayout hasMoreGamesButtonLayout = (LinearLayout) layout.findViewById(
                R.id.cp_main_game_has_more_games_button_layout);
            LinearLayout hasntMoreGamesButtonLayout = (LinearLayout) layout.findViewById(
                R.id.cp_main_game_hasnt_more_games_button_layout);

            View.OnClickListener moreGamesButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this popup before asking native code to open the more-games dialog,
                    // passing true for its background flag.
                    m_window.dismiss();
                    showCrossPromotionMoreGamesDialog(true);
                }
            };

            View.OnClickListener downloadButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store link first. Only if startActivity succeeds is the download
                    // reported and the popup dismissed; otherwise the popup stays open.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(m_mainGame.getLink()));
                        m_activity.startActivity(intent);
                        informCrossPromotionMainGameDownloaded(m_mainGame.getId());
                        m_window.dismiss();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // A bitmap is decoded only for a non-null, non-empty URL, so either bitmap may stay
            // null.
            Bitmap rewardButtonImageBitmap = null;
            if (rewardButtonImageUrl != null && !rewardButtonImageUrl.isEmpty()) {
                rewardButtonImageBitmap = BitmapFactory.decodeFile(
                    ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(rewardButtonImageUrl)));
            }
            Bitmap buttonImageBitmap = null;
            if (buttonImageUrl != null && !buttonImageUrl.isEmpty()) {
                buttonImageBitmap = BitmapFactory.decodeFile(
                    ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(buttonImageUrl)));
            }
            // Chooses the download button's image: an already promoted game gets the plain button,
            // and one not yet promoted gets the reward button.
            boolean gameRewarded = hasAMainGameBeenCrossPromoted(m_mainGame.getId());
            // With more games, the two-button row (more games plus download) is used. Otherwise
            // only the single download row is filled in. The unused row is made INVISIBLE, so it
            // keeps its layout space.
            if (m_areThereAnyMoreGames) {
                ImageButton mainGameHasmgMoreGamesButton = (ImageButton) layout.findViewById(
                    R.id.cp_main_game_hasmg_moregames_button);
                if (buttonImageBitmap != null) {
                    mainGameHasmgMoreGamesButton.setImageBitmap(buttonImageBitmap);
                }
                mainGameHasmgMoreGamesButton.setOnClickListener(moreGamesButtonListener);

                TextView mainGameHasmgMoreGamesButtonText = (TextView) layout.findViewById(
                    R.id.cp_main_game_hasmg_moregames_button_text);
                mainGameHasmgMoreGamesButtonText.setText(moreGamesButtonText);
                mainGameHasmgMoreGamesButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasmg_more_games_button_text_font_size));

                ImageButton mainGameHasmgDownloadButton = (ImageButton) layout.findViewById(
                    R.id.cp_main_game_hasmg_download_button);
                // Both bitmaps must have loaded; if either is null, the button keeps the image
                // from the layout. Example: gameRewarded false with both loaded shows the reward
                // image.
                if (rewardButtonImageBitmap != null && buttonImageBitmap != null) {
                    mainGameHasmgDownloadButton.setImageBitmap(
                        gameRewarded ? buttonImageBitmap : rewardButtonImageBitmap);
                }
                mainGameHasmgDownloadButton.setOnClickListener(downloadButtonListener);

                TextView mainGameHasmgDownloadButtonText = (TextView) layout.findViewById(
                    R.id.cp_main_game_hasmg_download_button_text);
                mainGameHasmgDownloadButtonText.setText(downloadButtonText);
                mainGameHasmgDownloadButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasmg_download_button_text_font_size));
                hasntMoreGamesButtonLayout.setVisibility(View.INVISIBLE);
            }
            else {
                ImageButton mainGameHasntmgDownloadButton = (ImageButton) layout.findViewById(
                    R.id.cp_main_game_hasntmg_download_button);
                if (rewardButtonImageBitmap != null && buttonImageBitmap != null) {
                    mainGameHasntmgDownloadButton.setImageBitmap(
                        gameRewarded ? buttonImageBitmap : rewardButtonImageBitmap);
                }
                mainGameHasntmgDownloadButton.setOnClickListener(downloadButtonListener);

                TextView mainGameHasntmgDownloadButtonText = (TextView) layout.findViewById(
                    R.id.cp_main_game_hasntmg_download_button_text);
                mainGameHasntmgDownloadButtonText.setText(downloadButtonText);
                mainGameHasntmgDownloadButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasntmg_download_button_text_font_size));
                hasMoreGamesButtonLayout.setVisibility(View.INVISIBLE);
            }

            // The popup takes the decor view's current size and is placed at 0,0, so it covers the
            // whole window. The true argument makes it focusable.
            int w = m_activity.getWindow().getDecorView().getWidth();
            int h = m_activity.getWindow().getDecorView().getHeight();
            m_window = new PopupWindow(layout, w, h, true);
            m_window.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

            // Full-screen and layout-in-screen flags are added to the activity window after
            // showing and are not cleared here.
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            m_activity.getWindow().addFlags(flag);
            ZenUtils.setViewBackPressedSupport(m_window);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in native code; the game id passed is the main game's getId value.
     */
    private static native void informCrossPromotionMainGameClosed(int gameId);
    private static native void informCrossPromotionMainGameDownloaded(int gameId);
    private static native void showCrossPromotionMoreGamesDialog(boolean backgroundShown);
    private static native boolean hasAMainGameBeenCrossPromoted(int gameId);
}
