package remote;

import api.AnalyticsRequests;
import api.ApiRepository;

import cardmeta.AccountRangeLookup;

import flow.MutableValueFlow;
import flow.ValueFlow;

import networking.RequestExecutor;
import networking.RequestOptions;

import stores.AccountRangeStore;

/** Looks account ranges up through the API; its parts are set by whoever wires it. */
public final class RemoteAccountRangeSource implements AccountRangeLookup {

  public ApiRepository client;
  public RequestOptions requestOptions;
  public AccountRangeStore store;
  public RequestExecutor requestExecutor;
  public AnalyticsRequests analyticsRequests;
  public MutableValueFlow loadingFlow;
  public ValueFlow loading;
}
