// Stand-in for DBFlow's BaseModel: save through the model's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
	@SuppressWarnings("unchecked")
	private ModelAdapter<BaseModel> adapter() {
		return FlowManager.getModelAdapter((Class<BaseModel>) getClass());
	}

	public boolean save() {
		return adapter().save(this);
	}
}
