/*
 * Loads the list of creative themes from the server and delivers it as a single page of
 * ModelMobooTheme rows. The webService used here is inherited from WebServicePresenter. onExecute
 * casts the request to ThemeListRequest, and loadThemes maps the asynchronous reply onto the
 * callback.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;

import java.util.List;

/**
 * 创作主题列表
 *
 */
public class DraftThemeLoader extends WebServicePresenter {

    public DraftThemeLoader(@NonNull ApiService webService) {

        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        loadThemes((ThemeListRequest) request);
    }

    protected void loadThemes(ThemeListRequest request) {

        // The call is sent with no request body.
        this.webService.send("/creative/theme/list", null,
                new ResultCallback() {

                    @Override
                    public void onError(@ErrorCode int errorCode, String errorMessage) {

                        DraftThemeLoader.this.getCallback().onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {

                        // The TypeReference keeps the generic row type, so each row is bound as a
                        // ModelMobooTheme.
                        ModelDetailWithRows data = result.getAndroidResult(new TypeReference<ModelDetailWithRows<Object, ModelMobooTheme>>() {
                        });

                        // Missing data or a missing rows list is an error with code 0, while an
                        // empty list still counts as success.
                        if (data == null || data.getRows() == null) {

                            DraftThemeLoader.this.getCallback().onError(0, "");

                        } else {

                            // The whole list is always reported as page index 1.
                            ThemeListResult response = new ThemeListResult(data.getRows(), 1);

                            DraftThemeLoader.this.getCallback().onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Carries only the paging settings inherited from PageConfig.
     */
    public static final class ThemeListRequest extends PageConfig {
    }

    public static final class ThemeListResult extends PageResult<ModelMobooTheme> {

        public ThemeListResult(List<ModelMobooTheme> articles, int pageIndex) {

            super(articles, pageIndex);
        }
    }
}
