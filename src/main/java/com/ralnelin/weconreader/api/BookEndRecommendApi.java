package com.ralnelin.weconreader.api;

import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.http.ApiCall;
import com.ralnelin.weconreader.logic.http.annotation.ApiPath;
import com.ralnelin.weconreader.logic.http.annotation.Param;
import com.ralnelin.weconreader.logic.http.annotation.ResourceId;

@Deprecated
public interface BookEndRecommendApi {
    @ApiPath(ApiConstants.BOOK_END_RECOMMEND)
    @ResourceId(2131623985)
    ApiCall<BookInfo> fetchBookEndRecommend(@Param(ApiConstants.BOOK_ID) String str);
}
