/*
 * Enum with the single constant TEST1 and no fields or methods.
 */
package mobi.lanvilin.sync.translation

enum class DictType {
    TEST1;
}
