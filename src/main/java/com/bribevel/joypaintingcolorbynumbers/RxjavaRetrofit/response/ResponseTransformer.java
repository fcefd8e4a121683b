/*
 * Turns Rx streams of server response envelopes into streams of their payloads. Each handleResult
 * factory returns a transformer that first sends upstream failures through
 * AppUtils.handleException and then flatMaps each envelope through one nested Function. That
 * function emits the payload when the status matches its own success code, and otherwise errors
 * with an ApiException built from the status and message. Most of the functions round-trip the
 * payload through Gson to rebuild it as a fixed bean type and cast it to T, so the caller's T must
 * be that bean type. The nested classes hold no state, and their private constructors leave these
 * factories as the only way to build them.
 */
package com.bribevel.joypaintingcolorbynumbers.RxjavaRetrofit.response;

import android.util.Log;

import com.bribevel.joypaintingcolorbynumbers.RxjavaRetrofit.Exception.ApiException;
import com.bribevel.joypaintingcolorbynumbers.bean.CollectionInSetBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ConfigInitBean;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreListBean;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedBean;
import com.bribevel.joypaintingcolorbynumbers.bean.LGFBean;
import com.bribevel.joypaintingcolorbynumbers.bean.PictureBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.bean.TimestampBean;

import app.common.util.AppUtils;
import app.core.data.model.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public class ResponseTransformer {

    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        // onErrorResumeNext sits before flatMap, so only failures raised upstream go through
        // handleException. An ApiException raised by the response function reaches the subscriber
        // unchanged. Every factory below uses the same order.
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunction<T>());
    }

    /**
     * Pairs ThumbnailListResponse envelopes with ResponseFunction3, which rebuilds the payload as
     * PictureBean and treats status 0 as success.
     */
    public static <T> ObservableTransformer<ThumbnailListResponse<T>, T> handleResult3() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction2<T>()).flatMap(new ResponseFunction3<T>());
    }

    /**
     * Same Response envelope as handleResult, but the payload is rebuilt as TimestampBean and
     * status 0, not 200, counts as success.
     */
    public static <T> ObservableTransformer<Response<T>, T> handleResult4() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunction4<T>());
    }

    public static <T> ObservableTransformer<ThumbnailListResponse<T>, T> handleResult5() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction2<T>()).flatMap(new ResponseFunction5<T>());
    }

    public static <T> ObservableTransformer<ThumbnailListResponse<T>, T> handleResult6() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction2<T>()).flatMap(new ResponseFunction6<T>());
    }

    public static <T> ObservableTransformer<ThumbnailListResponse<T>, T> handleResult7() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction2<T>()).flatMap(new ResponseFunction7<T>());
    }

    public static <T> ObservableTransformer<ThumbnailListResponse<T>, T> handleResultForLGF() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction2<T>()).flatMap(new ResponseFunctionLGF<T>());
    }

    public static <T> ObservableTransformer<Response<T>, T> handleResultConfigInit() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunctionConfigInit<T>());
    }

    public static <T> ObservableTransformer<Response<T>, T> handleResultExploreList() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunctionExploreList<T>());
    }

    public static <T> ObservableTransformer<Response<T>, T> handleResultCollectionInSetList() {
        return upstream -> upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunctionCollectionInSetList<T>());
    }

    /**
     * Same mapping as ErrorResumeFunction, but typed for ThumbnailListResponse envelopes so it
     * fits on those streams.
     */
    public static class ErrorResumeFunction2<T> implements Function<Throwable, ObservableSource<? extends ThumbnailListResponse<T>>> {
        private ErrorResumeFunction2() {}

        @Override
        public ObservableSource<? extends ThumbnailListResponse<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(AppUtils.handleException(throwable));
        }
    }

    /**
     * Replaces any upstream throwable with an error stream carrying whatever
     * AppUtils.handleException returns for it, so downstream sees the converted failure instead of
     * the raw one.
     */
    public static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends Response<T>>> {
        private ErrorResumeFunction() {}

        @Override
        public ObservableSource<? extends Response<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(AppUtils.handleException(throwable));
        }
    }

    public static class ResponseFunction<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunction() {}

        @Override
        public ObservableSource<T> apply(Response<T> response) throws Exception {

            int code = response.getStatus();
            String message = response.getMessage();
            // Only 200 counts as success here, and the payload is emitted as is, without the Gson
            // round-trip the other functions use. RxJava 2's Observable.just rejects null, so a
            // 200 with no data ends as a NullPointerException error instead of an item.
            if (code == 200) {
                return Observable.just(response.getData());
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunction3<T> implements Function<ThumbnailListResponse<T>, ObservableSource<T>> {
        private ResponseFunction3() {}

        @Override
        public ObservableSource<T> apply(ThumbnailListResponse<T> tResponse) throws Exception {

            int code = tResponse.getStatus();
            String message = tResponse.getMessage();
            Gson gson = new Gson();
            // Serialising getData() and parsing it back converts whatever object the envelope
            // holds into a PictureBean. A null payload becomes the text "null", which parses back
            // to null.
            String josnString = gson.toJson(tResponse.getData());
            PictureBean pictureBean = gson.fromJson(josnString, new TypeToken<PictureBean>() {
            }.getType());
            // Parsing runs before this check, so malformed data fails with Gson's exception even
            // when the code is not 0, and flatMap delivers that exception as the stream error.
            if (code == 0) {
                // The cast to T is unchecked because of erasure. If the caller's T is not
                // PictureBean, the ClassCastException surfaces at the subscriber, not here.
                return Observable.just((T) pictureBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunction4<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunction4() {}

        @Override
        public ObservableSource<T> apply(Response<T> tResponse) throws Exception {

            int code = tResponse.getStatus();
            Log.i("goTime", "code:" + code);
            String message = tResponse.getMessage();
            Gson gson = new Gson();
            String josnString = gson.toJson(tResponse.getData());
            Log.i("goTime", "json:" + josnString);
            TimestampBean timestampBean = gson.fromJson(josnString, new TypeToken<TimestampBean>() {
            }.getType());
            // Like ResponseFunction3, success is status 0. The goTime log lines record the code
            // and raw JSON of every response, plus the message on failure.
            if (code == 0) {
                return Observable.just((T) timestampBean);
            }
            Log.i("goTime", "code:" + code + " message:" + message);
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunction5<T> implements Function<ThumbnailListResponse<T>, ObservableSource<T>> {
        private ResponseFunction5() {}

        @Override
        public ObservableSource<T> apply(ThumbnailListResponse<T> tThumbnailListResponse) throws Exception {
            int code = tThumbnailListResponse.getStatus();
            Log.i("godaily", "code:" + code);
            String message = tThumbnailListResponse.getMessage();
            Gson gson = new Gson();
            String json = gson.toJson(tThumbnailListResponse.getData());
            Log.i("godaily", "json:" + json);
            DailyBean dailyBean = gson.fromJson(json, new TypeToken<DailyBean>() {
            }.getType());
            // DailyBean responses succeed only on 200.
            if (code == 200) {
                return Observable.just((T) dailyBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunction7<T> implements Function<ThumbnailListResponse<T>, ObservableSource<T>> {
        private ResponseFunction7() {}

        @Override
        public ObservableSource<T> apply(ThumbnailListResponse<T> tThumbnailListResponse) throws Exception {
            int code = tThumbnailListResponse.getStatus();
            String message = tThumbnailListResponse.getMessage();
            Gson gson = new Gson();
            String json = gson.toJson(tThumbnailListResponse.getData());
            FeaturedBean featuredBean = gson.fromJson(json, new TypeToken<FeaturedBean>() {
            }.getType());
            // Either 200 or 0 is accepted. Any other status, for example 500, becomes
            // ApiException(500, message).
            if (code == 200 || code == 0) {
                return Observable.just((T) featuredBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunction6<T> implements Function<ThumbnailListResponse<T>, ObservableSource<T>> {
        private ResponseFunction6() {}

        @Override
        public ObservableSource<T> apply(ThumbnailListResponse<T> tThumbnailListResponse) throws Exception {
            int code = tThumbnailListResponse.getStatus();
            String message = tThumbnailListResponse.getMessage();
            Gson gson = new Gson();
            String json = gson.toJson(tThumbnailListResponse.getData());
            ResultBean resultBean = gson.fromJson(json, new TypeToken<ResultBean>() {
            }.getType());
            // ResultBean comes from app.core rather than this app's bean package. Success is
            // status 0.
            if (code == 0) {
                return Observable.just((T) resultBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunctionLGF<T> implements Function<ThumbnailListResponse<T>, ObservableSource<T>> {
        private ResponseFunctionLGF() {}

        @Override
        public ObservableSource<T> apply(ThumbnailListResponse<T> tThumbnailListResponse) throws Exception {
            int code = tThumbnailListResponse.getStatus();
            String message = tThumbnailListResponse.getMessage();
            Gson gson = new Gson();
            String json = gson.toJson(tThumbnailListResponse.getData());
            // Gson writes an empty list as "[]", so an empty result errors before any parsing,
            // even with code 200. A null payload serialises to "null" instead and falls through to
            // the size check below.
            if (json.equals("[]")) {
                return Observable.error(new ApiException(code, message));
            }
            List<ThumbnailBean> thumbnailBeanList = gson.fromJson(json, new TypeToken<List<ThumbnailBean>>() {
            }.getType());
            LGFBean lgfBean = new LGFBean();
            // total is copied from the envelope, not counted from the parsed list.
            lgfBean.setTotal(tThumbnailListResponse.getTotal());
            lgfBean.setThumbnailBeanList(thumbnailBeanList);
            if (code == 200) {
                // Success needs code 200 and at least one thumbnail. With a null payload,
                // fromJson("null") yields null and this branch errors, and so does any non-200
                // code.
                if (thumbnailBeanList != null && thumbnailBeanList.size() > 0) {
                    return Observable.just((T) lgfBean);
                } else {
                    return Observable.error(new ApiException(code, message));
                }
            } else {
                return Observable.error(new ApiException(code, message));
            }
        }
    }

    public static class ResponseFunctionConfigInit<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunctionConfigInit() {}

        @Override
        public ObservableSource<T> apply(Response<T> tResponse) throws Exception {

            int code = tResponse.getStatus();
            String message = tResponse.getMessage();
            Gson gson = new Gson();
            // getData() is logged before parsing. A null payload is logged as "null".
            Log.i("lps", "tResponse data:" + tResponse.getData());
            String json = gson.toJson(tResponse.getData());
            ConfigInitBean configInitBean = gson.fromJson(json, new TypeToken<ConfigInitBean>() {
            }.getType());

            // Only 200 succeeds. Because the bean is parsed first, a parse failure overrides the
            // status code.
            if (code == 200) {
                return Observable.just((T) configInitBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunctionExploreList<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunctionExploreList() {}

        @Override
        public ObservableSource<T> apply(Response<T> tResponse) throws Exception {

            // Here the status is read from getC(), not getStatus() as in the functions above. Both
            // 200 and 0 count as success.
            int code = tResponse.getC();
            String message = tResponse.getMessage();
            Gson gson = new Gson();
            Log.i("lps", "tResponse data:" + tResponse.getData());
            String json = gson.toJson(tResponse.getData());
            ExploreListBean exploreListBean = gson.fromJson(json, new TypeToken<ExploreListBean>() {
            }.getType());

            if (code == 200 || code == 0) {
                return Observable.just((T) exploreListBean);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    public static class ResponseFunctionCollectionInSetList<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunctionCollectionInSetList() {}

        @Override
        public ObservableSource<T> apply(Response<T> tResponse) throws Exception {

            int code = tResponse.getC();
            String message = tResponse.getMessage();
            Gson gson = new Gson();
            // Both the log and the parse read getD() rather than getData(), and the result is a
            // List of CollectionInSetBean, so T must be that list type.
            Log.i("lps", "tResponse data:" + tResponse.getD());
            String json = gson.toJson(tResponse.getD());
            List<CollectionInSetBean> collectionInSetBeans = gson.fromJson(json, new TypeToken<List<CollectionInSetBean>>() {
            }.getType());

            // Only 200 succeeds. An empty list with 200 is still emitted, unlike in
            // ResponseFunctionLGF, which rejects empty results.
            if (code == 200) {
                return Observable.just((T) collectionInSetBeans);
            }
            return Observable.error(new ApiException(code, message));
        }
    }

}
