/*
 * Names two product list kinds, READING and REVUE, with ordinals 0 and 1.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters;

public enum PerformanceInformationProductListType {
    READING,
    REVUE
}
