package com.cyjh.share.bean.response;

import java.util.List;

/**
 * The author's service pack: ServicePackStatus 0 closed, 1 passed, 2 to be deactivated.
 */
public class AuthorRelatedInfo {
    public int ServicePackStatus;
    public String ServicePackPrompt;
    public int IsFreeAd;
    public String EngineToken;
    /**
     * Background ads. BackgroundSetAdInfo tells how each one opens.
     */
    public List<BackgroundSetAdInfo> AdList;
}
