/*
 * Wraps Retrofit calls that return a JSONObject and routes each outcome to a Listener with one
 * success and one failure callback. enqueue runs the call asynchronously, while execute blocks the
 * calling thread and also returns the raw Response. Both hand the response to handleResponse,
 * which calls onSuccess only for a 2xx status with a non-null body and calls onFailure in every
 * other case. onComplete turns a pair of lambdas into a Listener, so subclasses can pass the
 * callers' lambdas straight through.
 */
package com.privotec.measuremap.framework.project.api.manager

import android.util.Log
import com.privotec.measuremap.utils.SLog
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiManager {

    protected fun enqueue(call: Call<JSONObject>, listener: Listener<JSONObject>) {
        SLog.d("Enqueue: ${call.request().url()}")
        call.enqueue(object : Callback<JSONObject> {
            override fun onResponse(
                call: Call<JSONObject>,
                response: Response<JSONObject>
            ) {
                handleResponse(response, listener)
            }

            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                // The Throwable is dropped, so the listener only ever gets this fixed text for
                // transport failures.
                listener.onFailure("Failed to make the call")
            }
        })
    }

    protected fun execute(call: Call<JSONObject>, listener: Listener<JSONObject>): Response<JSONObject> {
        // Retrofit's execute throws on I/O errors, and nothing catches that here, so the exception
        // reaches the caller and the listener is not called.
        val response = call.execute()
        handleResponse(response, listener)
        return response
    }

    private fun handleResponse(response: Response<JSONObject>, listener: Listener<JSONObject>) {
        val code = response.code()
        // A 204 response has a 2xx code but a null body, so it ends in onFailure with an empty
        // message.
        if (code in 200..299) {
            // Success
            val result = response.body()
            if (result != null) {
                Log.d("API Manager", "handleResponse: $result")
                listener.onSuccess(result)
            } else {
                listener.onFailure()
            }
        } else {
            val errorBody: ResponseBody? = response.errorBody()
            if (errorBody != null) {
                val message = response.message()
                val error =
                    "[${response.raw().request().url().toString()}] - $message - ${errorBody.string()}"
                SLog.e(error)
                // The default empty message is passed, so callers cannot tell this case from a
                // successful status with no body.
                listener.onFailure()
            } else {
                listener.onFailure("Error body == null")
            }
        }
    }

    protected fun onComplete(
        success: (result: JSONObject) -> Unit,
        failure: (errorMessage: String) -> Unit
    ): Listener<JSONObject> {
        return object : Listener<JSONObject> {
            override fun onSuccess(result: JSONObject) = success(result)
            override fun onFailure(errorMessage: String) = failure(errorMessage)
        }
    }

    interface Listener<T> {
        fun onSuccess(result: T)
        fun onFailure(errorMessage: String = "")
    }
}
