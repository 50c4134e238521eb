/*
 * Creates one RequestService.Operation object for each numeric operation ID, and also sets a fixed
 * thread count and builds a result Bundle from a CustomRequestException. Callers get the single
 * shared instance through getInstance. The three overridden RequestService methods are the points
 * where this class supplies its behavior. getOperationForType is a plain lookup: each call builds
 * a new operation object, keeps nothing between calls, and returns null for an ID it does not
 * list. The only shared state is the static instance field, which is written once under a lock.
 */
package cn.brivovia.library.network.net.factory;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.operation.CheckPostOperation;
import cn.brivovia.gamemanager.forum.model.operation.ClearMsgOperation;
import cn.brivovia.gamemanager.forum.model.operation.CommentListOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumFavThreadOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumGetThreadOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumInfoOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumMsgListOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumNewThemeOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumPostOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumReplyMsgOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumThreadInfoByIdOperation;
import cn.brivovia.gamemanager.forum.model.operation.ForumThreadListOperation;
import cn.brivovia.gamemanager.forum.model.operation.MyFavoriteThreadOperation;
import cn.brivovia.gamemanager.forum.model.operation.MyReplyOperation;
import cn.brivovia.gamemanager.forum.model.operation.MyThreadOperation;
import cn.brivovia.gamemanager.forum.model.operation.PostListOperation;
import cn.brivovia.gamemanager.forum.model.operation.SearchBoardOperation;
import cn.brivovia.gamemanager.forum.model.operation.ThreadSearchRequest;
import cn.brivovia.gamemanager.forum.model.operation.ThreadStateOperation;
import cn.brivovia.gamemanager.game.gamedetail.comment.request.CommentPublishRequest;
import cn.brivovia.gamemanager.game.gamedetail.comment.request.CommentDeleteRequest;
import cn.brivovia.gamemanager.game.gamedetail.comment.request.CommentSubmitRequest;
import cn.brivovia.gamemanager.game.gift.request.BookGiftSceneOperation;
import cn.brivovia.gamemanager.game.gift.request.BookGiftSubmitOperation;
import cn.brivovia.gamemanager.game.gift.request.CaptchaSubmitOperation;
import cn.brivovia.gamemanager.game.gift.request.GetBookMsgOperation;
import cn.brivovia.gamemanager.game.gift.request.GetGiftOperation;
import cn.brivovia.gamemanager.game.gift.request.GetSceneOperation;
import cn.brivovia.gamemanager.game.gift.request.GetScenesOperation;
import cn.brivovia.gamemanager.game.gift.request.GiftListBookedOperation;
import cn.brivovia.gamemanager.game.gift.request.GiftListGotOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameDetailOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameInfoOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameListUpdateOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameStatusOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameStrategyOperation;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameUpdateInfosOperation;
import cn.brivovia.gamemanager.home.category.model.CategoryListRequest;
import cn.brivovia.gamemanager.home.discovery.list.DiscoveryListRequest;
import cn.brivovia.gamemanager.home.main.model.HomePageDataLoader;
import cn.brivovia.gamemanager.home.usercenter.model.operation.GetUserUrlOperation;
import cn.brivovia.gamemanager.home.usercenter.model.operation.UpdateUserProfileOperation;
import cn.brivovia.gamemanager.home.usercenter.model.operation.UserCenterInfoOperation;
import cn.brivovia.gamemanager.startup.init.UploadInitInfoHandler;
import cn.brivovia.gamemanager.startup.splash.model.SplashAdOperation;
import cn.brivovia.gamemanager.startup.splash.model.SplashScreenOperation;
import cn.brivovia.gamemanager.upgrade.ClientUpgradeRequest;
import cn.brivovia.guild.biz.gift.model.request.CaptchaRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftApplyRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftCountRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftCreateRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftDeleteRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftDetailRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftListRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftNoticeListRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftReceiveRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftRecordRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftReturnRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftSearchRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftSendRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftStatRequest;
import cn.brivovia.guild.biz.gift.model.request.GiftUpdateRequest;
import cn.brivovia.guild.biz.home.model.GuildBannerRequest;
import cn.brivovia.guild.biz.home.model.GuildCategoryRequest;
import cn.brivovia.guild.biz.home.model.GuildFeedRequest;
import cn.brivovia.guild.biz.home.model.GuildHomeRequest;
import cn.brivovia.guild.biz.home.model.GuildJoinRequest;
import cn.brivovia.guild.biz.home.model.GuildOnlineRequest;
import cn.brivovia.guild.biz.home.model.GuildRecommendRequest;
import cn.brivovia.guild.biz.home.model.GuildSearchRequest;
import cn.brivovia.guild.biz.home.model.GuildTabRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupDetailRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupDismissRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupJoinRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupListRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupMemberRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupNoticeRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupSettingRequest;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupUpdateRequest;
import cn.brivovia.guild.biz.management.armygroup.model.CreateArmyGroupRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.GuildManagerRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.ManagerCountRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.MobileCheckRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.MyPrivilegeRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.UserPrivilegeRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.VerifyCodeRequest;
import cn.brivovia.guild.biz.management.guildmanager.model.VicePresidentPrivilegeRequest;
import cn.brivovia.guild.biz.management.guildpassword.model.GuildPasswordCheckRequest;
import cn.brivovia.guild.biz.management.guildpassword.model.GuildPasswordResetRequest;
import cn.brivovia.guild.biz.management.guildpassword.model.GuildPasswordSetRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberApproveRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberBanRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberDetailRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberInviteRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberListRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberQueryRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberRemoveRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberRoleRequest;
import cn.brivovia.guild.biz.management.member.model.request.MemberUpdateRequest;
import cn.brivovia.guild.biz.management.notice.model.NoticeCreateRequest;
import cn.brivovia.guild.biz.management.notice.model.NoticeDeleteRequest;
import cn.brivovia.guild.biz.management.notice.model.NoticeDetailRequest;
import cn.brivovia.guild.biz.management.notice.model.NoticeListRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsAuthRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsHomeRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsInfoRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsNameRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsSwitchRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsTagRequest;
import cn.brivovia.guild.biz.management.settings.model.SettingsUpdateRequest;
import cn.brivovia.guild.biz.management.settlegame.model.ContributionCountRequest;
import cn.brivovia.guild.biz.management.settlegame.model.GameListRequest;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameSearchRequest;
import cn.brivovia.guild.biz.management.settlegame.model.SettleGameInfoRequest;
import cn.brivovia.guild.biz.management.settlegame.model.SettleGameListRequest;
import cn.brivovia.guild.biz.management.settlegame.model.SettleGameSubmitRequest;
import cn.brivovia.guild.biz.management.speaker.model.SpeakerAddRequest;
import cn.brivovia.guild.biz.management.speaker.model.SpeakerListRequest;
import cn.brivovia.guild.biz.management.speaker.model.SpeakerRemoveRequest;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApprovalRequest;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApprovalRequest;
import cn.brivovia.guild.biz.management.todo.model.TodoCountRequest;
import cn.brivovia.guild.biz.management.todo.model.TodoDetailRequest;
import cn.brivovia.guild.biz.management.todo.model.TodoListRequest;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfoRequest;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildIntroRequest;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildMembersRequest;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildRankRequest;
import cn.brivovia.im.biz.friend.model.CheckCanApplyOperation;
import cn.brivovia.im.biz.friend.model.CheckVersionOperation;
import cn.brivovia.im.biz.friend.model.DeleteFriendOperation;
import cn.brivovia.im.biz.friend.model.GetFriendListOperation;
import cn.brivovia.im.biz.friend.model.GetUserInfoOperation;
import cn.brivovia.im.biz.friend.model.IsFriendCheckOperation;
import cn.brivovia.im.biz.friend.model.IsFriendOperation;
import cn.brivovia.im.biz.friend.model.SearchNewFriendOperation;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfoOperation;
import cn.brivovia.im.biz.group.model.CombinedGroupInfoRequest;
import cn.brivovia.im.biz.group.model.CreateGroupRequest;
import cn.brivovia.im.biz.group.model.GroupApplyRequest;
import cn.brivovia.im.biz.group.model.GroupApplyStateRequest;
import cn.brivovia.im.biz.group.model.GroupInfoRequest;
import cn.brivovia.im.biz.group.model.GroupJsonRequest;
import cn.brivovia.im.biz.group.model.GroupCommonInfoRequest;
import cn.brivovia.im.biz.group.model.GroupListRequest;
import cn.brivovia.im.biz.group.model.GroupMemberDetailRequest2;
import cn.brivovia.im.biz.group.model.GroupMemberLevelRequest;
import cn.brivovia.im.biz.group.model.GuildGroupMemberListRequest;
import cn.brivovia.im.biz.group.model.GroupMemberListRequest;
import cn.brivovia.im.biz.group.model.GroupMyInfoRequest;
import cn.brivovia.im.biz.group.model.GroupNameSearchRequest;
import cn.brivovia.im.biz.group.model.GroupBasicInfoRequest;
import cn.brivovia.im.biz.group.model.GroupIdTypeRequest;
import cn.brivovia.im.biz.group.model.GroupLocationRequest;
import cn.brivovia.im.biz.group.model.PlainBodyGroupRequest;
import cn.brivovia.im.biz.group.model.SimpleGroupRequest;
import cn.brivovia.im.biz.group.model.UpdateGroupLevelRequest;
import cn.brivovia.im.biz.model.ActionRequestHandler;
import cn.brivovia.im.biz.model.PublicAccountJsonRequest;
import cn.brivovia.im.biz.model.UcidActionRequestHandler;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.service.RequestService;
import cn.brivovia.library.network.net.operation.DataCenterOperation;
import cn.brivovia.library.network.net.operation.ClientInfoOperation;
import cn.brivovia.library.network.net.operation.GetRequestOperation;
import cn.brivovia.library.network.net.operation.GuildDataOperation;
import cn.brivovia.library.network.net.operation.LocalDataOperation;
import cn.brivovia.library.network.net.operation.ProfileOperation;
import cn.brivovia.library.network.net.operation.ReportOperation;
import cn.brivovia.library.network.net.operation.SaveFloatConfigOperation;
import cn.brivovia.library.network.net.operation.SearchAutoCompleteOperation;
import cn.brivovia.library.network.net.operation.ShortenUrlOperation;
import cn.brivovia.library.network.net.operation.RefreshOperation;
import cn.brivovia.library.network.net.operation.SubmitReportOperation;
import cn.brivovia.library.network.net.operation.SyncFloatWindowConfigOperation;
import cn.brivovia.library.network.net.operation.UnFollowGameOperation;
import cn.brivovia.library.network.net.operation.SubmitJsonArrayOperation;
import cn.brivovia.library.network.net.operation.UpdateUserNameOperation;
import cn.brivovia.library.network.net.operation.UploadFileOperation;
import cn.brivovia.library.network.net.operation.UploadImageOperation;
import cn.brivovia.library.network.net.operation.ForumUploadFileOperation;
import cn.brivovia.library.network.net.operation.ReportLaunchTimeOperation;
import cn.brivovia.library.network.net.operation.HtmlTemplateOperation;
import cn.brivovia.library.network.net.operation.DataPackageOperation;
import cn.brivovia.library.network.net.operation.FollowGameOperation;
import cn.brivovia.library.network.net.operation.GameListOperation;
import cn.brivovia.library.network.net.operation.GetFloatWindowConfigOperation;
import cn.brivovia.library.network.net.operation.GetIncreaseFollowGameOperation;
import cn.brivovia.library.network.net.operation.GetSearchCountOperation;
import cn.brivovia.library.network.net.operation.GetGameIdByPkgNameOperation;
import cn.brivovia.library.network.net.operation.GetUserLevelPrivilegeOperation;
import cn.brivovia.library.network.net.operation.GetUserHomePageOperation;
import cn.brivovia.library.network.net.operation.GetRecommendOperation;
import cn.brivovia.library.network.net.operation.GetInputKeywordsOperation;
import cn.brivovia.library.network.net.operation.UPointOperation;
import cn.brivovia.library.network.net.operation.H5DataApiOperation;
import cn.brivovia.library.network.net.operation.InterestedNotifyOperation;
import cn.brivovia.library.network.net.operation.GetFollowGameListOperation;
import cn.brivovia.library.network.net.operation.GetGameIdByFidOperation;
import cn.brivovia.library.network.net.operation.PostThreadOperation;
import cn.brivovia.library.network.net.operation.ForumThreadOperation;
import cn.brivovia.library.network.net.operation.CheckNickNameSignOperation;
import cn.brivovia.library.network.net.operation.CheckInOperation;
import cn.brivovia.library.stat.behavior.StatRequestHandler;
import cn.brivovia.library.stat.upload.StatUploadHandler;

/**
 * 网络加载model工厂
 *
 */
public final class ModelFactory extends RequestService {

    /**
     * Private, so getInstance is the only way to build one. The context goes straight to
     * RequestService's constructor and is not stored in any field of this class.
     */
    private ModelFactory(Context appContext) {
        super(appContext);
    }

    /**
     * Holds the one instance. It is volatile so that a thread passing the unlocked first null
     * check in getInstance sees a fully constructed object, not a half-initialized one.
     */
    private static volatile ModelFactory instance;

    /**
     * Returns the shared instance and creates it on the first call. Only the context passed on
     * that first call reaches the constructor; later calls ignore their argument. Example:
     * getInstance(a) followed by getInstance(b) returns the object built with a both times, so
     * passing a different context later has no effect.
     */
    public static ModelFactory getInstance(Context appContext) {
        // Fast path: once instance is set, every later caller returns without taking the class
        // lock.
        if (instance == null) {
            synchronized (ModelFactory.class) {
                // Checked again under the lock because two threads can both pass the first check.
                // The second thread to enter finds instance already set and skips construction, so
                // only one object is built.
                if (instance == null) {
                    // This assignment is the only write to instance in this class, and nothing
                    // here clears it, so it runs once for the life of the class.
                    instance = new ModelFactory(appContext);
                }
            }
        }
        // Every path reaches this line with instance non-null, either set by this call or by an
        // earlier one.
        return instance;
    }

    /**
     * Overrides the RequestService hook with a fixed count. Both this method and the class are
     * final, so the only way to change the count is to edit the literal below.
     */
    @Override
    public final int getMaximumNumberOfThreads() {
        // This is a plain literal. The error bundle built in onCustomRequestException also writes
        // 3 (ERROR_TYPE_CUSTOM) under the error key, but the two are separate values, and changing
        // one does not change the other.
        return 3;
    }

    /**
     * Builds a new Bundle on each call with exactly three entries and keeps no reference to it.
     * Example: an exception whose getStatusCode() returns 500 and getMessage() returns "timeout"
     * gives ERROR_TYPE_CUSTOM under the error key, 500 under the status code key and "timeout"
     * under the result message key.
     */
    @Override
    public final Bundle onCustomRequestException(CustomRequestException exception) {
        Bundle errorBundle = new Bundle();

        // The keys are full package-qualified strings. Bundle looks values up by exact string
        // match, so any reader of this bundle must use the same text character for character. The
        // error value is always ERROR_TYPE_CUSTOM, whatever the exception holds.
        errorBundle.putInt("cn.brivovia.library.network.datadroid.extra.error", RequestService.ERROR_TYPE_CUSTOM);
        // The status code is copied unchanged under the connection status code key. If exception is
        // null, this line throws NullPointerException and no bundle is returned.
        errorBundle.putInt("cn.brivovia.library.network.datadroid.extra.connectionErrorStatusCode", exception.getStatusCode());
        // The message is stored under the result message key. If it is null, the key is still
        // present and maps to null rather than being left out.
        errorBundle.putString("cn.brivovia.library.network.datadroid.extra.ResultMsg", exception.getMessage());

        return errorBundle;
    }

    /**
     * Maps an operation ID to a newly created Operation. Every matching case calls new, so two
     * calls with the same ID return two distinct objects, and no operation is shared or reused
     * between requests. IDs that match no case, such as 0, a negative number or 1301, return null
     * because the switch has no default branch.
     */
    @Override
    public final RequestService.Operation getOperationForType(int operationID) {
        // Starts as null and is reassigned only inside a matching case, so this initial value is
        // what any unlisted ID returns.
        RequestService.Operation result = null;
        // The case labels follow no numeric order, and that does not change the result. Java
        // requires distinct labels in an int switch, so each ID can appear in only one case, and a
        // repeated label fails to compile. To add an ID, add a case with its own break anywhere
        // inside the switch.
        switch (operationID) {
            // The low IDs from 1002 to 6601 mostly step by 100, and each listed one maps to a
            // single type. Unlisted values between them, such as 2701 or 5601, fall through to
            // null.
            case 1401:
                result = new GameListUpdateOperation();
                break;
            case 1801:
                result = new CommentSubmitRequest();
                break;
            case 1501:
                result = new ClientUpgradeRequest();
                break;
            case 1201:
                result = new GameUpdateInfosOperation();
                break;
            case 1601:
                result = new ClientInfoOperation();
                break;
            case 1701:
                result = new SplashScreenOperation();
                break;
            // 1002 is the only listed ID below 1201, so values such as 1001 or 1101 return null.
            case 1002:
                result = new GameStatusOperation();
                break;
            case 1901:
                result = new ProfileOperation();
                break;
            case 2001:
                result = new SubmitReportOperation();
                break;
            case 2101:
                result = new SearchAutoCompleteOperation();
                break;
            case 2102:
                result = new GetInputKeywordsOperation();
                break;
            case 2201:
                result = new HtmlTemplateOperation();
                break;
            case 2501:
                result = new GetRecommendOperation();
                break;
            case 2601:
                result = new DataPackageOperation();
                break;
            case 2301:
                result = new GameInfoOperation();
                break;
            case 3101:
                result = new H5DataApiOperation();
                break;
            case 3201:
                result = new GetGameIdByPkgNameOperation();
                break;
            case 3301:
                result = new GetSearchCountOperation();
                break;
            case 2401:
                result = new GameStrategyOperation();
                break;
            case 3401:
                result = new DataCenterOperation();
                break;
            case 3501:
                result = new LocalDataOperation();
                break;
            // 3601 through 4201, plus 5201 and 5301, create classes from the game gift request
            // package. The hundreds from 4301 to 5101 are not listed and give null.
            case 3601:
                result = new BookGiftSubmitOperation();
                break;
            case 3801:
                result = new BookGiftSceneOperation();
                break;
            case 3701:
                result = new GetBookMsgOperation();
                break;
            case 3901:
                result = new CaptchaSubmitOperation();
                break;
            case 4001:
                result = new GetSceneOperation();
                break;
            case 4101:
                result = new GetGiftOperation();
                break;
            case 4201:
                result = new GetScenesOperation();
                break;
            case 5201:
                result = new GiftListGotOperation();
                break;
            case 5301:
                result = new GiftListBookedOperation();
                break;
            // 5401 and 5501 return handlers from the stat packages rather than network operation
            // classes. Because result is typed RequestService.Operation, these handlers compile
            // here only if they are subtypes of it, like every other case.
            case 5401:
                result = new StatRequestHandler();
                break;
            case 5501:
                result = new StatUploadHandler();
                break;
            case 6001:
                result = new CategoryListRequest();
                break;
            case 6601:
                result = new ShortenUrlOperation();
                break;
            // Seven IDs fall through to one assignment: 6101, 6201, 6301, 6302, 6401, 6501 and
            // 11003 all produce a GetRequestOperation. The returned object's class alone therefore
            // does not tell these IDs apart.
            case 6101:
            case 6201:
            case 6301:
            case 6302:
            case 6401:
            case 6501:
            case 11003:
                result = new GetRequestOperation();
                break;
            // IDs 40000 to 40031 are listed with gaps: 40011, 40016, 40021 and 40028 have no case
            // and return null. Most cases here create group model classes. 40012, 40014, 40018,
            // 40024, 40026 and 40031 create classes from the friend package, and 40025 and 40029
            // create classes from the shared im model package.
            case 40001:
                result = new GroupIdTypeRequest();
                break;
            case 40000:
                result = new CreateGroupRequest();
                break;
            case 40002:
                result = new GroupCommonInfoRequest();
                break;
            // The empty case 40004 falls through to 40003's assignment, so both IDs get a separate
            // CombinedGroupInfoRequest of the same class.
            case 40004:
            case 40003:
                result = new CombinedGroupInfoRequest();
                break;
            case 40005:
                result = new SimpleGroupRequest();
                break;
            case 40006:
                result = new GroupListRequest();
                break;
            case 40007:
                result = new GroupJsonRequest();
                break;
            case 40008:
                result = new GroupMemberListRequest();
                break;
            case 40009:
                result = new GroupApplyStateRequest();
                break;
            case 40010:
                result = new GroupBasicInfoRequest();
                break;
            case 40013:
                result = new GroupMyInfoRequest();
                break;
            case 40014:
                result = new CheckCanApplyOperation();
                break;
            case 40015:
                result = new GroupNameSearchRequest();
                break;
            case 40017:
                result = new PlainBodyGroupRequest();
                break;
            case 40019:
                result = new GuildGroupMemberListRequest();
                break;
            case 40020:
                result = new GroupInfoRequest();
                break;
            case 40022:
                result = new UpdateGroupLevelRequest();
                break;
            case 40023:
                result = new GroupMemberLevelRequest();
                break;
            case 40025:
                result = new UcidActionRequestHandler();
                break;
            case 40027:
                result = new GroupMemberDetailRequest2();
                break;
            case 40029:
                result = new ActionRequestHandler();
                break;
            case 40030:
                result = new GroupLocationRequest();
                break;
            case 40018:
                result = new DeleteFriendOperation();
                break;
            case 40012:
                result = new SearchNewFriendOperation();
                break;
            case 40024:
                result = new IsFriendCheckOperation();
                break;
            case 40031:
                result = new IsFriendOperation();
                break;
            case 50074:
                result = new GroupApplyRequest();
                break;
            case 50091:
                result = new PublicAccountJsonRequest();
                break;
            case 40026:
                result = new CheckVersionOperation();
                break;
            // Only 41000, 41001 and 41004 are listed in the 41000 range, so 41002 and 41003 return
            // null.
            case 41001:
                result = new GetFriendListOperation();
                break;
            case 41000:
                result = new FriendInfoOperation();
                break;
            case 41004:
                result = new GetUserInfoOperation();
                break;
			/*
             * start: 圈子相关
			 */
            // 圈子H5Tab相关
            case 51001:
                // 首页Feed
                result = new GuildFeedRequest();
                break;
            case 51002:
                // 首页下的Tab
                result = new GuildTabRequest();
                break;
            case 51003:
                // 搜索圈子
                result = new GuildSearchRequest();
                break;
            case 51004:
                // 申请加入圈子
                result = new GuildJoinRequest();
                break;

            // 51007 sits between 51004 and 51005 only in the text. With 51001 through 51007 all
            // listed, no ID in that span returns null, and each maps to its own class from the
            // guild home model package.
            case 51007:
                result = new GuildOnlineRequest();
                break;

            case 51005:
                result = new GuildRecommendRequest();
                break;
            case 51006:
                // 分圈子列表
                result = new GuildCategoryRequest();
                break;

            // 圈子tab
            case 50063:
                // 50063 and 50064 create classes from the same guild home package as the
                // 51000-range cases. 50062 is not listed and returns null.
                result = new GuildHomeRequest();
                break;

            case 50064:
                result = new GuildBannerRequest();
                break;

            // 圈子信息
            case 50004:
                result = new GuildInfoRequest();
                break;
            case 50036:
                result = new GuildIntroRequest();
                break;
            case 50005:
                result = new GuildMembersRequest();
                break;
            case 50056:
                result = new GuildRankRequest();
                break;
            // 加圈密码
            case 50039:
                // 50039 to 50043 are consecutive. 50042 and 50043 create classes from the guild
                // manager package even though they follow the password cases. 50038 has no case.
                result = new GuildPasswordSetRequest();
                break;
            case 50040:
                result = new GuildPasswordCheckRequest();
                break;
            case 50041:
                result = new GuildPasswordResetRequest();
                break;
            case 50042:
                result = new VerifyCodeRequest();
                break;
            case 50043:
                result = new MobileCheckRequest();
                break;
            // 圈子成员管理
            case 50010:
                // 50010 to 50015 each map to a class from the member request package. 50016 to
                // 50019 are not listed and return null.
                result = new MemberListRequest();
                break;
            case 50011:
                result = new MemberDetailRequest();
                break;
            case 50012:
                result = new MemberRemoveRequest();
                break;
            case 50013:
                result = new MemberRoleRequest();
                break;
            case 50014:
                result = new MemberInviteRequest();
                break;
            case 50015:
                result = new MemberApproveRequest();
                break;
            case 50030:
                result = new TodoCountRequest();
                break;
            case 50031:
                result = new TodoListRequest();
                break;

            case 50032:
                result = new SettingsInfoRequest();
                break;
            case 50033:
                result = new SettingsUpdateRequest();
                break;
            case 50037:
                result = new SettingsNameRequest();
                break;
            // 待办
            case 50050:
                result = new JoinGuildApprovalRequest();
                break;
            case 50051:
                result = new ApplyGiftApprovalRequest();
                break;
            // The notice and speaker IDs are split. 50006, 50007, 50008 and 50009 are here, while
            // 50065, 50066 and 50070 appear further down. All seven are independent cases, each
            // with its own break.
            case 50008:
                result = new NoticeDetailRequest();
                break;
            case 50007:
                result = new NoticeListRequest();
                break;
            case 50006:
                result = new SpeakerListRequest();
                break;
            case 50009:
                result = new SpeakerAddRequest();
                break;
            case 50026:
                result = new ManagerCountRequest();
                break;

            case 50020:
                result = new SettleGameInfoRequest();
                break;
            case 50021:
                // 个人贡献值
                result = new ContributionCountRequest();
                break;
            // This is the imported GameListRequest from the settlegame package. The case for 50080
            // below builds a different class with the same simple name.
            case 50025:
                result = new GameListRequest();
                break;
            case 50022:
                result = new SettleGameSubmitRequest();
                break;
            case 50023:
                // 结算列表
                result = new SettleGameListRequest();
                break;
            case 50024:
                // 搜索游戏
                result = new GuildGameSearchRequest();
                break;
            case 50080:
                // Written with its full package because the simple name GameListRequest already
                // refers to the imported settlegame class. As a result, 50025 and 50080 create
                // objects of two different classes.
                result = new cn.brivovia.library.network.net.api.GameListRequest();
                break;
            case 50003:
                // 管理页副族长列表
                result = new VicePresidentPrivilegeRequest();
                break;
            case 50001:
                // 权限判断
                result = new MyPrivilegeRequest();
                break;
            case 50002:
                // 用户权限判断
                result = new UserPrivilegeRequest();
                break;
            case 50058:
                result = new GuildManagerRequest();
                break;
            case 50027:
                // 成员禁言服务
                result = new MemberBanRequest();
                break;
            case 50057:
                result = new MemberQueryRequest();
                break;
            case 50059:
                result = new MemberUpdateRequest();
                break;
            case 50069:
                // 获取圈子首页编辑标签
                result = new SettingsTagRequest();
                break;
            case 50070:
                result = new SpeakerRemoveRequest();
                break;
            case 50066:
                result = new NoticeDeleteRequest();
                break;
            case 50065:
                result = new NoticeCreateRequest();
                break;
            case 50034:
                // 圈子基本设置
                result = new SettingsSwitchRequest();
                break;
            case 50035:
                // 圈子加入管理设置
                result = new SettingsAuthRequest();
                break;
            case 50067:
                // 待办详情
                result = new TodoDetailRequest();
                break;
            // The braces around this case body and the next several only open a block scope. The
            // break after each closing brace still ends the case, so these cases behave the same
            // as the unbraced ones.
            case 50068: {
                // 圈子首页编辑列表
                result = new SettingsHomeRequest();
            }
            break;

            // 50044 to 50049 all create army group classes, listed in mixed order. 50052, 50054
            // and 50055 below add three more, and 50053 has no case, so it returns null.
            case 50046: {
                // 组队列表
                result = new ArmyGroupMemberRequest();
            }
            break;

            case 50045: {
                // 排序
                result = new ArmyGroupUpdateRequest();
            }
            break;

            case 50044: {
                // 分队管理首页
                result = new ArmyGroupListRequest();
            }
            break;

            case 50048: {
                // 分队管理的公告
                result = new ArmyGroupNoticeRequest();
            }
            break;

            case 50049: {
                // 加入分队
                result = new ArmyGroupJoinRequest();
            }
            break;

            case 50047: {
                // 申请加入分队详情
                result = new ArmyGroupDetailRequest();
            }
            break;

            case 50052: // 创建分队
                result = new CreateArmyGroupRequest();
                break;

            case 50055: // 解散分队
                result = new ArmyGroupDismissRequest();
                break;

            case 50054: // 分队设置
                result = new ArmyGroupSettingRequest();
                break;

            case 50060:
                result = new GuildDataOperation();
                break;
            case 50061:
                result = new GetUserUrlOperation();
                break;

            /*
             * end: 圈子相关
             */

            /*
             * start: 游戏圈更换用户信息
             */
            case 10022:
                // 浮动窗口同步游戏列表
                result = new SyncFloatWindowConfigOperation();
                break;
            // The 10000-range cases are listed from 10023 down to 10010 with gaps: 10011, 10016
            // and 10019 have no case. 10005 is listed separately near the end of the switch.
            case 10023:
                // 上报游戏接口
                result = new ReportOperation();
                break;
            case 10021:
                // 保存浮动窗口游戏设置
                result = new SaveFloatConfigOperation();
                break;
            case 10020:
                // 获取浮窗配置
                result = new GetFloatWindowConfigOperation();
                break;
            case 10018:
                // combined profile update (UserProfileFillFragment)
                result = new UpdateUserProfileOperation();
                break;
            case 10017:
                result = new GetUserLevelPrivilegeOperation();
                break;
            case 10015:
                // custom avatar upload (CropDialogActivity)
                result = new UpdateUserNameOperation();
                break;
            case 10014:
                result = new UserCenterInfoOperation();
                break;
            case 10012:
                // GetUserCenterInfoOperation is not imported, so it is named with its full
                // package. 10012 and 10014 create different classes from the same user center
                // operation package.
                result = new cn.brivovia.gamemanager.home.usercenter.model.operation.GetUserCenterInfoOperation();
                break;
            case 10013:
                result = new CheckInOperation();
                break;
            case 10010:
                result = new RefreshOperation();
                break;

            // 13000 is the only listed ID between 12028 and 39999. Anything else in that span
            // returns null.
            case 13000:
                result = new UPointOperation();
                break;

            // 12001 through 12027 are all listed except 12017, which returns null. Most classes
            // come from the forum operation package. 12007, 12011, 12015 and 12016 come from the
            // library operation package, and 12012 and 12014 come from the game detail comment
            // package.
            case 12001:
                // 帖子列表
                result = new PostListOperation();
                break;
            case 12002:
                result = new ThreadSearchRequest();
                break;
            case 12003:
                result = new ForumReplyMsgOperation();
                break;
            case 12004:
                // 获取帖子列表
                result = new ForumThreadListOperation();
                break;
            case 12005:
                result = new ForumThreadInfoByIdOperation();
                break;
            case 12006:
                result = new CommentListOperation();
                break;
            case 12007:
                result = new GetGameIdByFidOperation();
                break;
            case 12008:
                result = new CheckPostOperation();
                break;
            case 12009:
                result = new ForumNewThemeOperation();
                break;
            case 12010:
                // 帖子状态操作
                result = new ThreadStateOperation();
                break;
            case 12011:
                // 帖子发布
                result = new PostThreadOperation();
                break;
            case 12012:
                result = new CommentPublishRequest();
                break;
            case 12013:
                result = new ForumPostOperation();
                break;
            case 12014:
                result = new CommentDeleteRequest();
                break;
            case 12015:
                result = new ForumThreadOperation();
                break;
            case 12016:
                // 上传图片到论坛
                result = new ForumUploadFileOperation();
                break;

            case 12018:
                result = new SearchBoardOperation();
                break;
            case 12019:
                result = new ForumFavThreadOperation();
                break;
            case 12020:
                result = new MyThreadOperation();
                break;
            case 12021:
                result = new MyReplyOperation();
                break;
            case 12022:
                result = new MyFavoriteThreadOperation();
                break;
            case 12023:
                result = new ForumInfoOperation();
                break;
            case 12024:
                // 获取论坛消息List
                result = new ForumMsgListOperation();
                break;
            case 12025:
                // 清空消息列表
                result = new ClearMsgOperation();
                break;
            // 12026 and 12009 both create a ForumNewThemeOperation as separate objects of the same
            // class, so a caller that inspects the returned type cannot tell which of the two IDs
            // was requested.
            case 12026:
                result = new ForumNewThemeOperation();
                break;
            case 12027:
                result = new ForumGetThreadOperation();
                break;
			/*
			 * end: 游戏圈相关
			 */

            case 60001:
                // 赠送礼物接口
                result = new GiftSendRequest();
                break;
            // 60001 to 60016 all create classes from the guild gift request package. 60013 has no
            // case and returns null.
            case 60002:
                result = new GiftNoticeListRequest();
                break;
            case 60003:
                // 礼物详情接口
                result = new GiftDetailRequest();
                break;
            case 60004:
                // 申请礼物接口
                result = new GiftApplyRequest();
                break;
            case 60005:
                // 领取礼物接口
                result = new GiftReceiveRequest();
                break;
            case 60006:
                // 归还礼物接口
                result = new GiftReturnRequest();
                break;
            case 60007:
                // 礼物编辑
                result = new GiftUpdateRequest();
                break;
            case 60008:
                // 礼物删除
                result = new GiftDeleteRequest();
                break;
            case 60009:
                // 礼物创建
                result = new GiftCreateRequest();
                break;
            case 60010:
                // 获取礼物列表
                result = new GiftListRequest();
                break;
            case 60011:
                result = new GiftRecordRequest();
                break;
            case 60012:
                result = new GiftStatRequest();
                break;
            case 60014:
                // 查询当前拥有的礼包数量
                result = new GiftCountRequest();
                break;
            case 60015:
                result = new GiftSearchRequest();
                break;
            case 60016:
                // 查询验证码
                result = new CaptchaRequest();
                break;

            // Only 70001, 70004, 70005 and 70006 are listed in the 70000 range, so 70002 and 70003
            // return null.
            case 70001:
                // 获取用户主页信息
                result = new GetUserHomePageOperation();
                break;
            case 70004:
                // 更新签名详情接口
                result = new CheckNickNameSignOperation();
                break;
            case 70005:
                // 文章、帖子、评论图片上传接口
                result = new UploadImageOperation();
                break;
            case 70006:
                // 文档、评论上传文件接口
                result = new UploadFileOperation();
                break;

            // 10005 is listed apart from 10010 to 10023 above. Where a case appears in the switch
            // has no effect on matching.
            case 10005:
                result = new HomePageDataLoader();
                break;

            // 11001 and 11002 have their own classes, while 11003 shares GetRequestOperation with
            // the 6000-range IDs near the top of the switch.
            case 11001:
                result = new DiscoveryListRequest();
                break;
            case 11002:
                result = new GameListOperation();
                break;

            // 7000 to 7005 are listed except 7004, and 7101 stands alone, so 7004 and 7102 return
            // null.
            case 7000:
                // 关注游戏
                result = new FollowGameOperation();
                break;
            case 7001:
                // 取消关注
                result = new UnFollowGameOperation();
                break;
            case 7002:
                // 已关注的游戏列表
                result = new GetFollowGameListOperation();
                break;
            case 7003:
                // 增量获取已关注的游戏列表
                result = new GetIncreaseFollowGameOperation();
                break;
            case 7005:
                // 游戏中心感兴趣
                result = new InterestedNotifyOperation();
                break;
            case 7101:
                result = new GameDetailOperation();
                break;

            // 8001 to 8004 are all listed. 8001 and 8003 use library operation classes, while 8002
            // and 8004 use classes from the startup packages.
            case 8001:
                result = new SubmitJsonArrayOperation();
                break;
            case 8002:
                result = new UploadInitInfoHandler();
                break;
            case 8003:
                result = new ReportLaunchTimeOperation();
                break;
            case 8004:
                result = new SplashAdOperation();
                break;
        }

        // Returns the operation chosen above, or null when no case matched. Nothing is cached
        // here, so the factory keeps no reference to the returned object.
        return result;
    }

}
