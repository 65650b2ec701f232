package listeners;

/**
 * Told the zero-based position of the charging animation card that was tapped.
 */
public interface AnimationSelectionListener {
    void onAnimationSelected(int position);
}
