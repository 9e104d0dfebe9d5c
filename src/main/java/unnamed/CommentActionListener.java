/*
 * Single-method callback interface; implementers branch on viewId to tell which action was
 * started.
 */
package unnamed;

/**
 * Host of the live and streaming screens, told of an action by the id of the view that started
 * it, with an optional text.
 */
public interface CommentActionListener {
    void onAction(int viewId, String param);
}
