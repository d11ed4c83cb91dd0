/*
 * Parses a raw response body with Gson into the requested model. An empty body, a parse failure or
 * a non-200 status shows an error dialog and returns an exception object instead. Callers must
 * check the type of the returned Object: it is the parsed response, a FawryException or an
 * AppException.
 */
package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.models.BaseResponse;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.google.gson.Gson;

public class ResponseValidator {

    public static Object validateResponse(Activity activity, RawResponse rawResponse, Class parsingClass) {
        Object resposne = null;
        try {
            String bodyString = new String(rawResponse.response);
            if (bodyString == null || bodyString.isEmpty()) {
                // Status 0 marks this case, and it is handled by the business-error branch below,
                // not the generic one.
                throw new FawryException(0, "response body cannot be empty or null", "response body cannot be empty or null");
            }
            Logger.showResponseDialog(activity, bodyString);

            Gson gson = new Gson();
            resposne = gson.fromJson(bodyString, parsingClass);

            // parsingClass must be a BaseResponse subtype. Otherwise the cast throws
            // ClassCastException and the generic catch handles it.
            BaseResponse baseResponse = (BaseResponse)resposne;

            if(baseResponse.getStatusCode() != 200) {
                throw new FawryException(baseResponse.getStatusCode(), baseResponse.getMessageCode(), baseResponse.getFailureDetails());
            }

        } catch (FawryException be) {
            ApiErrorHandler.handleBusinessError(activity, be);
            // The exception itself becomes the return value, so the caller can tell failure from
            // success by type.
            resposne = be;
        } catch (Exception e) {
            Logger.log(e);
            UiUtils.showDialog(activity, e);
            resposne = new AppException(e);
        }

        return resposne;
    }

}
