/*
 * Search result categories, each carrying a fixed number from 1 to 4 that getNumber returns.
 */
package jp.jallanor.features.search.adapters;

public enum SearchResultType {
    STAR(1),
    NEWS(2),
    REVUE(3),
    READING(4);
    
    private final int number;

    private SearchResultType(int number) {
        this.number = number;
    }

    public final int getNumber() {
        return this.number;
    }
}
