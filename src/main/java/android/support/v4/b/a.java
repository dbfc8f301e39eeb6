package android.support.v4.b;

/**
 * The lock that l's pooled arrays are taken and given back under.
 */
class a {
}
