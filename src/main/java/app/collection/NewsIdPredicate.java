/*
 * Raw predicate that matches news items whose id equals the id given at construction.
 */
package app.collection;

import java.util.function.Predicate;

import jp.jallanor.models.NewsResponseModel;

public final class NewsIdPredicate implements Predicate {
    public final int newsId;

    @Override
    public final boolean test(Object item) {
        int newsId = this.newsId;
        // Any item that is not a NewsResponseModel.News fails this cast with ClassCastException.
        NewsResponseModel.News it = (NewsResponseModel.News) item;
        return it.getId() == newsId;
    }

    public NewsIdPredicate(int newsId) {
        this.newsId = newsId;
    }
}
