/*
 * Generic callback that reports either a list of results or a failure that carries no error
 * detail.
 */
package com.obvinor.tv.model.user;

import java.util.List;

public interface ApiClientListCallback<T> {
  void onSuccess(List<T> dataList);

  void onFailure();
}
