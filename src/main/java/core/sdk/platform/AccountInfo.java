package core.sdk.platform;

import app.callback.ResultData;

// A sign-in agent's account or login result: its params as ResultData holds them.
public class AccountInfo extends ResultData {
}
