/*
 * Sends requests through RequestApi and ConfigModel to ServerTest's server and waits with await
 * until a callback runs, then checks which listener branch ran. Recorder stores the branch name
 * and the response a handler received. The tests cover stored config, a business error, requests
 * after cancelAllRequest, and a server that cannot be reached.
 */
package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veltera.app.contract.ConfigContract;
import com.veltera.app.model.ConfigModel;
import com.veltera.common.https.ApiHttpClient;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;

import org.junit.Test;

/** The request layer: a request built by ApiHttpClient reaches the server and each envelope its branch. */
public class RequestTest extends ServerTest {

	/** Records which branch of the handler ran. */
	static class Recorder extends RequestHandler {
		/**
		 * Null until a callback runs; tests wait for it to become non-null before reading it or
		 * result.
		 */
		String branch;
		HttpResponse result;

		@Override
		public void onSucceed(HttpResponse result) {
			branch = "succeed";
			this.result = result;
		}

		@Override
		public void onError(HttpResponse result) {
			branch = "error";
			this.result = result;
		}

		@Override
		public void onFailure() {
			// The base handler's failure handling runs before the branch is recorded.
			super.onFailure();
			branch = "failure";
		}
	}

	@Test
	public void configIsFetchedAndStored() {
		final String[] outcome = new String[1];
		new ConfigModel().onConfig(new ConfigContract.onConfigChangeListener() {
			@Override
			public void onConfigSuccess() {
				outcome[0] = "success";
			}

			@Override
			public void onConfigFailure() {
				outcome[0] = "failure";
			}
		});
		await(() -> outcome[0] != null);
		assertEquals("success", outcome[0]);
		// The stored api_url must equal the test server's URL.
		assertEquals(server.url(), AppApplication.get("api_url", null));
		assertFalse(AppApplication.get("title_pattern_array", "").isEmpty());
	}

	@Test
	public void businessErrorGoesToOnError() {
		Recorder r = new Recorder();
		RequestApi.userSlogin(r, "test");
		await(() -> r.branch != null);
		assertEquals("error", r.branch);
		// This request's envelope carries error code 500, which reaches onError and not onFailure.
		assertEquals(500, r.result.status.errorCode.intValue());
	}

	@Test
	public void requestsAreAnsweredAfterAllAreCancelled() {
		Recorder first = new Recorder();
		RequestApi.userSlogin(first, "test");
		await(() -> first.branch != null);
		// Cancelling after the first answer must not stop later requests: the second still reaches
		// onError.
		ApiHttpClient.cancelAllRequest();
		Recorder r = new Recorder();
		RequestApi.userSlogin(r, "test");
		await(() -> r.branch != null);
		assertEquals("error", r.branch);
	}

	@Test
	public void unreachableServerGoesToOnFailure() {
		Recorder r = new Recorder();
		serverDown(() -> {
			RequestApi.userSlogin(r, "test");
			await(() -> r.branch != null);
		});
		assertEquals("failure", r.branch);
	}
}
