package jp.jallanor.features.home.collection.adapter

// Default no-op callback for the collection list.
internal object NoReadingClick : (String) -> Unit {
    /**
     * Ignores the string; being an object, every default use shares one instance.
     */
    override fun invoke(str: String) {
    }
}
