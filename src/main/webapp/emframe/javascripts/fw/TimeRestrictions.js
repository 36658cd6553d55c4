// the time restrictions editor (TimeRestrictionsHandler): 7 rows of 48 half hours, "1" allowed,
// "0" restricted, written to eDir$target$Login_Allowed_Time_Map by updateTimeRestrictions
var trMap = "";
var trOriginal = "";
var trSelected = new Array();
var trLast = -1;
function initTimeRestrictions(xmlString)
{
    var x = parseXml(xmlString);
    trOriginal = x.getChildren().length > 0 ? x.getChildren()[0].getText() : "";
    while (trOriginal.length < 336)
        trOriginal += "1";
    resetTimeRestrictions();
}
function printDayString(row)
{
    document.write(daysTable[row]);
}
function trShow()
{
    for (var i = 0; i < 336; i++)
    {
        var cell = document.getElementById("RD" + i);
        if (cell)
            cell.className = trSelected[i] ? "selected" : (trMap.charAt(i) == "1" ? "available" : "restricted");
    }
}
function doSelectObject(cell, shift)
{
    var id = parseInt(cell.id.substring(2), 10);
    if (shift && trLast >= 0)
        for (var i = Math.min(trLast, id); i <= Math.max(trLast, id); i++)
            trSelected[i] = true;
    else
        trSelected[id] = !trSelected[id];
    trLast = id;
    trShow();
}
function setSelectionColors(cell) { cell.style.opacity = "0.6"; }
function resetSelectionColors(cell) { cell.style.opacity = "1"; }
function updateTimeRestrictions()
{
    var allow = document.getElementById("rb1").checked;
    var s = "";
    for (var i = 0; i < 336; i++)
        s += trSelected[i] ? (allow ? "1" : "0") : trMap.charAt(i);
    trMap = s;
    trSelected = new Array();
    trShow();
    trWrite();
}
function trWrite()
{
    document.forms[0].elements["eDir$target$Login_Allowed_Time_Map"].value = "<Login_Allowed_Time_Map><value>" + trMap + "</value></Login_Allowed_Time_Map>";
}
function resetTimeRestrictions()
{
    trMap = trOriginal;
    trSelected = new Array();
    trShow();
    trWrite();
}
