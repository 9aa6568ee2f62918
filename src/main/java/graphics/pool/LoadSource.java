/*
 * Declares three plain constants; callers can rely only on their identity and declaration order.
 */
package graphics.pool;

public enum LoadSource {
  MEMORY,
  DISK,
  NOT_CACHED,
}
