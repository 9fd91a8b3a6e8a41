/*
 * Clears the chosen location. It posts location state 5 and replaces gpsObject with a new empty
 * JsonObject, which drops the previous place data.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.utils.json.JsonObject;

class InputPublisherFragment$22$2 implements View.OnClickListener {
	private InputPublisherFragment$22 outer;

	InputPublisherFragment$22$2(InputPublisherFragment$22 outer) {
		this.outer = outer;
	}

	public void onClick(View view) {
		outer.fragment.postLocationState(5);
		outer.fragment.gpsObject = new JsonObject();
	}
}
