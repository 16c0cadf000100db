/*
 * Shows the details of one DVD. The host passes every value as a string argument under the ARG_
 * keys. onCreate copies the values into fields, parsing id, age limit and private flag as
 * integers, and sets the collapsing toolbar title. Later, onViewCreated writes the fields into the
 * text views of the inflated dvd_detail layout. The other lifecycle overrides only log and call
 * through to the superclass.
 */
package de.galvefen.mmdvddatabase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A fragment representing a single DVD detail screen.
 */
public class DvdDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ID = "id";
    /**
     * Argument keys. Each value is stored as a string, including the three numeric ones.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_GENRE = "genre";
    public static final String ARG_DESCRIPTION = "description";
    public static final String ARG_COMMENT = "comment";
    public static final String ARG_AGELIMIT = "ageLimit";
    public static final String ARG_ISPRIVATE = "isPrivate";
    private static final String TAG = DvdDetailFragment.class.getSimpleName();
    /**
     * Filled in onCreate from the arguments and read in onViewCreated, which the fragment manager
     * calls after onCreate, so the views see the parsed values. Without an ARG_ID argument, these
     * fields keep 0 and null.
     */
    private int id;
    private String title;
    private String genre;
    private String description;
    private String comment;
    private int ageLimit;
    private int isPrivate;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DvdDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach called.");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called.");
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because getArguments() is used
        // here without a null check. Only ARG_ID is tested for presence; the other keys are read
        // regardless.
        if (getArguments().containsKey(ARG_ID)) {
            Log.d(TAG, "restoring from arguments bundle.");
            // Load the Dvd specified by the fragment
            // arguments.
            id        = Integer.parseInt(getArguments().getString(ARG_ID));
            title     = getArguments().getString(ARG_TITLE);
            genre     = getArguments().getString(ARG_GENRE);
            description    = getArguments().getString(ARG_DESCRIPTION);
            comment   = getArguments().getString(ARG_COMMENT);
            // Age limit and private flag are parsed like the id, so each must be a decimal integer
            // string such as "16" or "0". Otherwise parseInt throws NumberFormatException.
            ageLimit  = Integer.parseInt(getArguments().getString(ARG_AGELIMIT));
            isPrivate = Integer.parseInt(getArguments().getString(ARG_ISPRIVATE));

            // The title goes to the host activity's collapsing toolbar. A host layout without
            // toolbar_layout skips this step.
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(title);
            }
        } else {
            Log.d(TAG, "data not found in arguments bundle.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called.");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dvd_detail, container, false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called.");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView called.");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach called.");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause called.");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume called.");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart called.");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop called.");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated called.");
        super.onViewCreated(view, savedInstanceState);
        TextView titleText = view.findViewById(R.id.title_TextView);
        TextView genreText = view.findViewById(R.id.genre_TextView);
        TextView descriptionText = view.findViewById(R.id.description_TextView);
        TextView commentText = view.findViewById(R.id.comment_TextView);
        TextView idText = view.findViewById(R.id.id_TextView);
        TextView ageLimitText = view.findViewById(R.id.ageLimit_TextView);
        TextView isPrivateText = view.findViewById(R.id.isPrivate_TextView);

        titleText.setText(title);
        genreText.setText(genre);
        descriptionText.setText(description);
        commentText.setText(comment);
        // Numeric fields are turned back into decimal text, so an id of 7 shows as "7".
        idText.setText(Integer.toString(id));
        ageLimitText.setText(Integer.toString(ageLimit));
        isPrivateText.setText(Integer.toString(isPrivate));

    }
}
