package solnenor.ilauncher;

/**
 * Implementations should repeat the move in their backing list, so that list positions keep
 * matching grid positions after a drag.
 */
public interface OnRearrangeListener {

    /**
     * Handle the rearranging of the elements of a list.
     *
     * @param oldIndex Index of the element that is being moved.
     * @param newIndex Index that the element will be moved to.
     */
    public void onRearrange(int oldIndex, int newIndex);
}
