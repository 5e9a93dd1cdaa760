/*
 * Shows one intro slide. newInstance stores resource ids and a last-page flag in the arguments,
 * onCreate reads them back and resolves the three colour resources into colour values, and
 * onCreateView applies the title, image, content and background to the inflated layout. showResult
 * later overwrites the title, image and content with a done or an error version; it uses the views
 * stored by onCreateView, so it must be called only after the view exists.
 */
package com.talrodex.wsmc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class IntroPageFragment extends Fragment {
    private static boolean debugLogging = true;

    /**
     * Taken from getActivity() in onCreate, and only when arguments exist; it is used to resolve
     * the colour resources.
     */
    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;

    /**
     * After onCreate, the text and image fields hold resource ids, while the colour fields hold
     * resolved colour values rather than resource ids.
     */
    private int titleTextRes;
    private int titleColor;
    private int contentTextRes;
    private int contentColor;
    private int backgroundColor;
    private int imageRes;
    private boolean isLastPage;

    /**
     * The colour parameters are colour resource ids; onCreate turns them into colour values.
     */
    public static IntroPageFragment newInstance(int titleTextRes, int titleColor, int contentTextRes, int contentColor, int backgroundColor, int imageRes, boolean isLastPage) {
        IntroPageFragment fragment = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putInt("com.talrodex.wsmc.TITLE_TEXT_KEY", titleTextRes);
        args.putInt("com.talrodex.wsmc.TITLE_COLOR_KEY", titleColor);
        args.putInt("com.talrodex.wsmc.CONTENT_TEXT_KEY", contentTextRes);
        args.putInt("com.talrodex.wsmc.CONTENT_COLOR_KEY", contentColor);
        args.putInt("com.talrodex.wsmc.BACKGROUND_KEY", backgroundColor);
        args.putInt("com.talrodex.wsmc.IMAGE_KEY", imageRes);
        args.putBoolean("com.talrodex.wsmc.IS_LAST_KEY", isLastPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the text and the image change; the colours and background keep the values set in
     * onCreateView.
     */
    public void showResult(boolean isSuccess) {
        if(isSuccess) {
            titleView.setText(R.string.intro_done_title);
            imageView.setImageResource(R.drawable.bg_intro_done);
            contentView.setText(R.string.intro_done_content);
        } else {
            titleView.setText(R.string.intro_error_title);
            imageView.setImageResource(R.drawable.bg_intro_error);
            contentView.setText(R.string.intro_error_content);
        }
    }

    /**
     * Without arguments, every field keeps its default of zero or false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            context = getActivity();
            titleTextRes = getArguments().getInt("com.talrodex.wsmc.TITLE_TEXT_KEY");
            titleColor = ContextCompat.getColor(context, getArguments().getInt("com.talrodex.wsmc.TITLE_COLOR_KEY"));
            contentTextRes = getArguments().getInt("com.talrodex.wsmc.CONTENT_TEXT_KEY");
            contentColor = ContextCompat.getColor(context, getArguments().getInt("com.talrodex.wsmc.CONTENT_COLOR_KEY"));
            backgroundColor = ContextCompat.getColor(context, getArguments().getInt("com.talrodex.wsmc.BACKGROUND_KEY"));
            imageRes = getArguments().getInt("com.talrodex.wsmc.IMAGE_KEY");
            // When the key is absent, the flag reads as false.
            isLastPage = getArguments().getBoolean("com.talrodex.wsmc.IS_LAST_KEY", false);
        }
    }

    /**
     * The colours applied here are the values already resolved in onCreate; the three views are
     * kept so that showResult can change them later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        view.setBackgroundColor(backgroundColor);

        titleView = view.findViewById(R.id.title_text);
        titleView.setTextColor(titleColor);
        titleView.setText(titleTextRes);

        imageView = view.findViewById(R.id.intro_image);
        imageView.setImageResource(imageRes);

        contentView = view.findViewById(R.id.content_text);
        contentView.setTextColor(contentColor);
        contentView.setText(contentTextRes);

        return view;
    }
}
