/*
 * Stand-in for the payments server behind remote.RemoteService, a billing service that cannot be
 * reached from here. It answers from what it was sent and never reports a payment as made: each
 * intent comes back unpaid under the id it was sent with.
 */
package billing

import payments.DetailedRequest
import payments.PrimaryBody
import payments.RequestResult
import payments.RequestSpec
import remote.RemoteService
import requests.RequestHeaders

class UnpaidBillingService : RemoteService {

    override suspend fun submitQuery(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult> =
        Result.success(RequestResult(id, paid = false))

    override suspend fun submitCatalog(id: String, spec: RequestSpec, headers: RequestHeaders): Result<RequestResult> =
        Result.success(RequestResult(id, paid = false))

    override suspend fun submitDetailed(request: DetailedRequest, headers: RequestHeaders): Result<Any?> =
        Result.success(RequestResult(PrimaryBody(request.clientSecret).id, paid = false))
}
