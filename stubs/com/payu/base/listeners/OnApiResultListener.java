/* Stand-in for the base library's callbacks of its api layer: one result or one error per call. */
package com.payu.base.listeners;

import com.payu.base.models.ErrorResponse;

public interface OnApiResultListener<T> {
    void onSuccess(T result);

    void onError(ErrorResponse errorResponse);
}
