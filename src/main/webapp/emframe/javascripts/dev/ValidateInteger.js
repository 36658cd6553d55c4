// number fields of the attribute editors: a value that is no whole number (or out of low..high when
// those are given, -1 meaning no bound) is refused with the message and cleared
function ValidateInteger(field, message, low, high)
{
    var v = field.value;
    if (v.length == 0)
        return true;
    if (!/^-?[0-9]+$/.test(v) || (low != -1 && high != -1 && (parseInt(v, 10) < low || parseInt(v, 10) > high)))
    {
        alert(message + (low != -1 && high != -1 ? low + " - " + high : ""));
        field.value = "";
        return false;
    }
    return true;
}
function validateInteger(field, low, high)
{
    return ValidateInteger(field, "Only numbers are accepted: ", low, high);
}
