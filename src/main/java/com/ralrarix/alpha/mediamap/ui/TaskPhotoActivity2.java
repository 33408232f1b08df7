package com.ralrarix.alpha.mediamap.ui;

/**
 * Photo steps of channel 4 and ad-only channel 5 tasks; TaskPhotoActivity does all the work.
 */
public class TaskPhotoActivity2 extends TaskPhotoActivity {
}
