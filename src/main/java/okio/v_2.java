package okio;

/**
 * Stand-in base of the accessibility action argument classes (ui.accessibility.compat); no
 * members of it are called.
 */
public abstract class v_2 {
}
