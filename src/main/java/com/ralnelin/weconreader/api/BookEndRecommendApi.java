/*
 * Declares one deprecated GET request for the book-end recommendation path, sending the book id
 * under the "bookId" query key and returning a RequestCall typed to BookInfo.
 */
package com.ralnelin.weconreader.api;

import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.request.RequestCall;
import com.ralnelin.weconreader.logic.request.annotation.Get;
import com.ralnelin.weconreader.logic.request.annotation.Query;
import com.ralnelin.weconreader.logic.request.annotation.RequestCode;

@Deprecated
public interface BookEndRecommendApi {
    @Get(ApiConstants.BOOK_END_RECOMMEND)
    @RequestCode(2131623985)
    RequestCall<BookInfo> fetchBookEndRecommend(@Query(name = ApiConstants.BOOK_ID) String str);
}
