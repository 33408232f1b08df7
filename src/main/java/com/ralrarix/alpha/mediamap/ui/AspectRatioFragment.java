/*
 * Declares a DialogFragment subclass that adds no behaviour of its own.
 */
package com.ralrarix.alpha.mediamap.ui;

import androidx.fragment.app.DialogFragment;

public class AspectRatioFragment extends DialogFragment {
}
