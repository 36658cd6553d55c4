package com.novell.emframe.fw;

/**
 * All framework constants are defined here.
 */
public class FwConsts {

    // Task context param key to get debug mode
    public static final String DEBUG_PARAM_KEY = "eMFrame.Debug.enable";

    // resource constants
    public static final String RES_BUNDLENAME_SNAPIN = "FwResources";

    // dir
    public static final String DIR_IMAGE_DIR = "dir";

    /**
     * Image file used when no image is found for a directory object type.
     */
    public static final String DEFAULT_DIR_IMAGE = "UnknownDSObject.gif";

    /**
     * Resource bundle keys. They must match entries in RES_BUNDLENAME_SNAPIN, or the message
     * lookup finds nothing.
     */
    public static final String RES_CREATEOBJECT_FAILURE = "CreateObjectFailure";
    public static final String RES_CREATEOBJECT_SUCCESS = "CreateObjectSuccess";
    public static final String RES_CREATEOBJECT_SUCCESSFOROBJECT = "CreateObjectSuccessForObject";
    public static final String RES_INVALID_OBJECTTYPE = "InvalidObjectType";
    public static final String RES_CREATOR_CN = "CommonName";
    public static final String RES_COMMON_USERNOTFOUND = "CommonUserNotFound";
    public static final String RES_COMMON_FAILUREEXPLAIN = "CommonFailureExplain";
    public static final String RES_COMMON_NOTAUSER = "CommonNotAUser";
    public static final String RES_COMMON_NOTACONTAINER = "CommonNotAContainerObject";
    public static final String RES_COMMON_CONTAINERNOTFOUND = "CommonContainerNotFound";

    // Keys used for providing information from the
    // AuthenticationBroker
    public static final String USEROBJECT_AUTH_BROKER = "authentication.authbroker";
    public static final String USEROBJECT_BROWSER = "authentication.browser";
    /**
     * Session key under which FwUtils.getTaskDocument reads a PrincipalRoleList.
     */
    public static final String USEROBJECT_AUTHENTICATEDROLES = "authentication.authenticatedroles";

    // Keys used for retrieving information from the request object
    // These should be obtained via the getRequestObject method on
    // the Context object passed into Commands
    public static final String REQUESTOBJECT_AUTHENTICATIONCONNTABLE = "authentication.connectiontable";
    /**
     * Key for the provider configuration in the request object. Like the other REQUESTOBJECT keys
     * it is read through the Context passed into Commands.
     */
    public static final String REQUESTOBJECT_PROVIDERCONFIG = "provider.config";
    public static final String REQUESTOBJECT_HTTPSERVLETREQUEST = "HttpServletRequest";
    public static final String REQUESTOBJECT_SHELLUSERPROPERTIES = "UserProperties";
    public static final String REQUESTOBJECT_SHELLLOGFILE = "LogFile";
    public static final String REQUESTOBJECT_EMFRAMEPROVIDER = "eMFrameProvider";

    /**
     * Key naming a forced template. The value is looked up by this exact string, so changing it
     * breaks every reader.
     */
    public static final String FORCE_TEMPLATE = "Webaccess.Forced.Template";

    // Key for tokenizing command strings
    public static final String COMMAND_TERMINATOR = "Command.Terminator";

    // command strings for Authenticate command
    public static final String AUTHENTICATE_CMD_LANGUAGE = "Language";

    // command strings for AuthenticateFailed command
    public static final String AUTHENTICATEFAILED_CMD_REASON = "LoginFailedReason";

    // command strings for ContentTaskContext command
    // string for getting the taskID, context and type
    // these correspond to Hidden Form fields
    public static final String CONTENT_CMD_TASKID = "ContentTaskId";
    public static final String CONTENT_CMD_TASKTYPE = "ContentTaskType";
    public static final String CONTENT_CMD_TASKCONTEXT = "ContentTaskContext";

    // search
    public static final String SEARCH_CMD_TOKEN = "SearchToken";
    /**
     * Token variants that select the search step. Each must stay distinct from SEARCH_CMD_TOKEN
     * and from the others.
     */
    public static final String SEARCH_CMD_TOKEN_INIT = "SearchTokenInit";
    public static final String SEARCH_CMD_TOKEN_POST = "SearchTokenPost";
    public static final String SEARCH_CMD_TOKEN_UPDATE = "SearchTokenUpdate";
    public static final String SEARCH_CMD_TOKEN_SELECT_ALL = "SearchTokenSelectAll";
    public static final String SEARCH_CMD_TOKEN_RESTART = "SearchTokenRestart";

    // Object selector
    public static final String OS_ALL_CONTAINERS = "[containers]";

    /**
     * Holds the same string as OS_ANCHOR_NAME, so the two keys address the same entry in any map
     * that both are used against.
     */
    public static final String OS_ANCHOR_GLOBAL_KEY = "OS.Anchor";

    public static final String OS_ANCHOR_NAME = "OS.Anchor";

    public static final String OS_BROWSE_MODE = "Browse";

    public static final String OS_ANCHOR_URI = "OS.AnchorURI";

    public static final String OS_ANCHOR_URL_PARM = "OS.AnchorURLParm";

    public static final String OS_ANCHOR_DOC_STATE_PARAM = "OS.AnchorDocState";

    public static final String OS_CALLBACK_PARAM = "OS.CallBack";

    public static final String OS_CONTAINER_PARAM = "OS.Container";

    public static final String OS_CONTROL_PARAM = "OS.Control";

    public static final String OS_ICONNAME_PARAM = "OS.IconName";

    public static final String OS_INITIALCONTEXT_PARAM = "OS.InitialContext";

    public static final String OS_ISOSALLOWED_PARAM = "OS.IsOSAllowed";

    public static final String OS_LAST_CONTAINER_NAME = "OS.LastContainer";

    public static final String OS_MODE = "OS.Mode";

    public static final String OS_MULTISELECT_PARAM = "OS.MultiSelect";

    public static final String OS_NAMEFILTER_PARAM = "OS.NameFilter";

    public static final String OS_RESULTS_PARAM = "OS.Results";

    public static final String OS_RETURNING_TO_ANCHOR = "OS.ReturningToAnchor";

    /**
     * Bracketed pseudo-name, like OS_ALL_CONTAINERS, which marks a special selector target rather
     * than a real object name.
     */
    public static final String OS_ROOT_NAME = "[root]";

    public static final String OS_SINGLEWINDOW_MODE = "OS.SingleWindowMode";

    public static final String OS_MULTIWINDOW_MODE = "OS.MultiWindowMode";

    public static final String OS_SEARCH_MODE = "Search";

    public static final String OS_SEARCHSUBCONTAINERS_PARAM = "OS.SearchSubContainers";

    public static final String OS_SEARCHONSTARTUP_PARAM = "OS.SearchOnStartup";

    public static final String OS_TREEROOT = "Tree Root";

    public static final String OS_TYPEFILTER_PARAM = "OS.TypeFilter";

    /**
     * Single asterisk used as the match-everything filter value.
     */
    public static final String OS_WILDCARD = "*";

    /**
     * Advanced Search operator strings
     */
    public static final String AS_OP_EQ = "is equal"; // equal to

    /**
     * The operator strings here are matched as literal text, so renaming one breaks any stored or
     * posted search that uses the old text.
     */
    public static final String AS_OP_NEQ = "is not equal"; // not equal to

    public static final String AS_OP_IB = "is before"; // "is before" operator

    public static final String AS_OP_IA = "is after"; // "is after" operator

    public static final String AS_OP_NEAR = "is near";

    // Non-standard search operators

    public static final String AS_OP_IL = "is less (equal)";

    public static final String AS_OP_IG = "is greater (equal)";

    public static final String AS_OP_I = "is";

    public static final String AS_OP_IN = "is not";

    // Combinational operators

    public static final String AS_OP_AND = "and";

    public static final String AS_OP_OR = "or";

    // Default operator values

    public static final String[] AS_NDS_defaultOps = {AS_OP_EQ, AS_OP_NEQ, AS_OP_IB, AS_OP_IA};

    /**
     * Integer operators add less-or-equal, greater-or-equal and near to equality, and drop the
     * date-style before and after.
     */
    public static final String[] AS_NDS_integerOps = {AS_OP_EQ, AS_OP_NEQ, AS_OP_IL, AS_OP_IG, AS_OP_NEAR};

    /**
     * Boolean attributes offer only the plain is and is not forms.
     */
    public static final String[] AS_NDS_booleanOps = {AS_OP_I, AS_OP_IN};

    /**
     * Constants for ErrorReporter command strings
     */
    public static final String ERRORREPORTER_URLPARAM_SHORTMSG = "ErrorReporterErrShortMsg";

    /**
     * ErrorReporter URL parameter names. Both the page that builds the URL and ErrorReporter
     * depend on these exact strings.
     */
    public static final String ERRORREPORTER_URLPARAM_HEADER = "ErrorReporterErrHeader";

    public static final String ERRORREPORTER_URLPARAM_DETAIL = "ErrorReporterErrDetail";

    public static final String ERRORREPORTER_URLPARAM_NEXTCOMMAND = "ErrorReporterNextCommand";

    public static final String ERRORREPORTER_URLPARAM_NEXTCOMMANDPARAMS = "ErrorReporterNextCommandParams";

    /**
     * Constants for MVConfirm commands (used to report errors from a
     * MultiValueCommand)
     */
    // format of the title string
    public static final String MVCONFIRMCOMMAND_PARAM_TITLE = "MVConfirmTitle";

    /**
     * Request parameter keys for MVConfirm. The sender and MVConfirmCommand must use the same
     * strings.
     */
    public static final String MVCONFIRMCOMMAND_PARAM_SUCCESS = "MVConfirmSuccess";

    // parameters that represent: object name,object type and optionIndex
    public static final String MVCONFIRMCOMMAND_PARAM_OBJECTNAME = "MVConfirmObjectName";

    public static final String MVCONFIRMCOMMAND_PARAM_OBJECTTYPE = "MVConfirmObjectType";

    public static final String MVCONFIRMCOMMAND_PARAM_OPTIONINDEX = "MVConfirmOptionIndex";

    public static final String MVCONFIRMCOMMAND_PARAM_OLDOPTIONVALUE = "MVConfirmOldOptionValue";

    // parameters for MV attribute-specific processing
    public static final String MVCONFIRMCOMMAND_PARAM_MVATTRNAME = "MVConfirmMVAttrName";

    public static final String MVCONFIRMCOMMAND_PARAM_MVATTRTYPE = "MVConfirmMVAttrType";

    // form-specific parameters
    // form-select: name of the form widget for MVConfirm Commands from Forms
    public static final String MVCONFIRMCOMMAND_PARAM_FORMSELECTNAME = "MVConfirmMVFormSelectName";

    // command-type: what kind of MV command is being performed?
    public static final String MVCONFIRMCOMMAND_PARAM_COMMANDTYPE = "MVConfirmMVCommandType";

    // command-types: that tell MVConfirmCommand the general type of command
    // being performed.
    public static final String MVCONFIRMCOMMAND_COMMANDTYPE_ADD = "add";

    /**
     * Command-type values are compared as text, so they stay lowercase.
     */
    public static final String MVCONFIRMCOMMAND_COMMANDTYPE_DELETE = "delete";

    public static final String MVCONFIRMCOMMAND_COMMANDTYPE_MODIFY = "modify";

    // auto-close: whether the ConfirmCommand should close itself
    public static final String MVCONFIRMCOMMAND_PARAM_AUTOCLOSE = "MVConfirmMVAutoClose";

    // footer: whether there is a footer to this content that needs to be
    // refreshed
    public static final String MVCONFIRMCOMMAND_PARAM_FOOTER = "MVConfirmMVFooter";

    // in-frame: determines whether the command executable should display the
    // confirmation dialog in an iframe or whether it should do the normal
    // document.location replacement
    public static final String MVCONFIRMCOMMAND_PARAM_INFRAME = "MVConfirmInFrame";
}
