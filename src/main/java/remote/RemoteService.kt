package remote

import payments.DetailedRequest
import payments.RequestResult
import payments.RequestSpec
import requests.RequestHeaders

/** Implemented by the library's caller: the payments server. */
interface RemoteService {

    /** Confirms payment intent [id]. */
    suspend fun submitQuery(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult>

    /** Confirms setup intent [id]. */
    suspend fun submitCatalog(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult>

    /** Creates a payment method. */
    suspend fun submitDetailed(request: DetailedRequest, headers: RequestHeaders): Result<Any?>
}
