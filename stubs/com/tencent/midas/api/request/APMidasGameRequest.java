package com.tencent.midas.api.request;

/** Stand-in for the billing SDK's recharge of game currency. */
public class APMidasGameRequest extends APMidasBaseRequest {
}
