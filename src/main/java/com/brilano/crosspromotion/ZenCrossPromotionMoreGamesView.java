/*
 * Shows a full-screen popup listing further cross-promoted games, each row with an icon and a
 * download button. The constructor stores the activity and game array and sets up the shared
 * inflater. It then builds the title, the close button and the list adapter, and shows the popup
 * sized to the activity's decor view. The inner adapter reads the outer class's array, inflater,
 * activity and window, so those fields must be set before rows are drawn. Images come from files
 * named by the MD5 of their URLs, and per-game promotion state and user actions go through native
 * calls.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenUtils;

public class ZenCrossPromotionMoreGamesView {

    /**
     * Inner (non-static) class, because its rows use the enclosing view's m_moreGames, m_inflater,
     * m_activity and m_window.
     */
    private class ZenCrossPromotionMoreGamesListAdapter extends BaseAdapter {

        private final String m_rewardButtonImageUrl;
        private final String m_buttonImageUrl;
        private final String m_downloadButtonText;

        public ZenCrossPromotionMoreGamesListAdapter(String rewardButtonImageUrl,
            String buttonImageUrl, String downloadButtonText)
        {
            m_rewardButtonImageUrl = rewardButtonImageUrl;
            m_buttonImageUrl = buttonImageUrl;
            m_downloadButtonText = downloadButtonText;
        }

        @Override
        public int getCount() {
            // One row per array entry; items are the array elements and row ids are their
            // positions.
            return m_moreGames.length;
        }

        @Override
        public Object getItem(int position) {
            return m_moreGames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, attached to nothing, and leaves convertView unused.
            // The ListView adds the returned row itself.
            View rowView = m_inflater.inflate(R.layout.cross_promotion_more_games_item,
                parent, false);

            final ZenCrossPromotionGameInfo gameInfo =  m_moreGames[position];

            ImageView backgroundLayout = (ImageView) rowView.findViewById(
                R.id.cp_more_games_item_background);
            // The row background is the game's icon, read from the file stored under the icon
            // URL's MD5. A missing file yields a null drawable.
            final String backgroundPath = ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(gameInfo.getIcon()));
            backgroundLayout.setImageDrawable(Drawable.createFromPath(backgroundPath));

            View.OnClickListener downloadButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The popup is dismissed once the link is opened. If startActivity
                        // throws, the list stays open and the download is not reported.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameInfo.getLink()));
                        m_activity.startActivity(intent);
                        m_window.dismiss();
                        informCrossPromotionOneOfMoreGamesDownloaded(gameInfo.getId());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            ImageButton downloadButton = rowView.findViewById(R.id.cp_more_games_item_download_button);
            String buttonImageUrl;
            // A game already promoted gets the plain button image, and one not yet promoted gets
            // the reward image. Example: false for a game selects m_rewardButtonImageUrl.
            boolean gameRewarded = hasAMoreGameBeenCrossPromoted(gameInfo.getId());
            if (gameRewarded) {
                buttonImageUrl = m_buttonImageUrl;
            }
            else {
                buttonImageUrl = m_rewardButtonImageUrl;
            }
            // For a null or empty URL the button keeps its layout image. A missing file sets a
            // null bitmap.
            if (buttonImageUrl != null && !buttonImageUrl.isEmpty()) {
                String buttonImagePath = ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(buttonImageUrl));
                Bitmap buttonImageBitmap = BitmapFactory.decodeFile(buttonImagePath);
                downloadButton.setImageBitmap(buttonImageBitmap);
            }
            downloadButton.setOnClickListener(downloadButtonListener);

            TextView downloadButtonTextView = rowView.findViewById(R.id.cp_more_games_item_download_button_text);
            downloadButtonTextView.setText(m_downloadButtonText);
            downloadButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                m_activity.getResources().getDimensionPixelSize(R.dimen.download_button_text_font_size));

            return rowView;
        }
    }

    private PopupWindow m_window = null;
    private Activity m_activity = null;
    /**
     * Set in the constructor before the adapter exists, because every getView call inflates
     * through it.
     */
    LayoutInflater m_inflater = null;
    private final ZenCrossPromotionGameInfo[] m_moreGames;

    public ZenCrossPromotionMoreGamesView(Activity activity, ZenCrossPromotionGameInfo[] moreGames,
        String rewardButtonImageUrl, String buttonImageUrl, String downloadButtonText,
        String moreGamesTitleText, boolean backgroundShown)
    {
        m_activity = activity;
        m_moreGames = moreGames;

        try {
            m_inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = m_inflater.inflate(R.layout.cross_promotion_more_games,
                (ViewGroup) m_activity.findViewById(R.id.cross_promotion_more_games));
            // The background drawable is applied only when the caller asks for it; otherwise the
            // layout's own background stays.
            if (backgroundShown) {
                layout.setBackgroundDrawable(
                    m_activity.getResources().getDrawable(R.drawable.cpmg_background));
            }
            ZenUtils.setViewSystemUiVisibility(layout);

            TextView moreGamesTitleTextView = layout.findViewById(R.id.cp_more_games_title_text);
            moreGamesTitleTextView.setText(moreGamesTitleText);
            moreGamesTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                m_activity.getResources().getDimensionPixelSize(R.dimen.more_game_title_text_font_size));

            ImageButton moreGamesCloseButton = (ImageButton) layout.findViewById(
                R.id.cp_more_games_close_button);
            moreGamesCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the main game close button, the popup is dismissed before native code
                    // is told.
                    m_window.dismiss();
                    informCrossPromotionMoreGamesClosed();
                }
            });

            ListView moreGamesList = (ListView) layout.findViewById(R.id.cp_more_games_list);
            ZenCrossPromotionMoreGamesListAdapter moreGamesListAdapter =
                new ZenCrossPromotionMoreGamesListAdapter(rewardButtonImageUrl,
                    buttonImageUrl, downloadButtonText);
            moreGamesList.setAdapter(moreGamesListAdapter);

            // Sized to the decor view's current dimensions and placed at 0,0; the true argument
            // makes the popup focusable so it can take input and back presses.
            int w = m_activity.getWindow().getDecorView().getWidth();
            int h = m_activity.getWindow().getDecorView().getHeight();
            m_window = new PopupWindow(layout, w, h, true);
            m_window.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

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
     * Native hooks: close and download report to native code, and the boolean query decides which
     * button image each row shows.
     */
    private static native void informCrossPromotionMoreGamesClosed();
    private static native void informCrossPromotionOneOfMoreGamesDownloaded(int gameId);
    private static native boolean hasAMoreGameBeenCrossPromoted(int gameId);
}
